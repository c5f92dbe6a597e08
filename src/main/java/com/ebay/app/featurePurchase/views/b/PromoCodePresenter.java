/*
 * Drives the promotion-code section of a feature purchase screen. It reads the promo configuration
 * to decide whether the section shows at all, keeps the bound order as shared state, and pushes
 * labels, visibility and totals to a view through the PromoCodeView2 callbacks. bindOrder must run
 * before the other order methods, because they read the order it stores. Entering a code sets it
 * on the order and starts a purchase through FeaturePurchaseManager. showOrderReview takes a
 * review response, shows its total and copies the per-item discounts onto the order. Sticky
 * EventBus events deliver applied codes and errors once registerToBus has been called.
 */
package com.ebay.app.featurePurchase.views.b;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.featurePurchase.FeaturePurchaseManager;
import com.ebay.app.featurePurchase.PromoCodeConfig;
import com.ebay.app.featurePurchase.events.ErrorMessageEvent;
import com.ebay.app.featurePurchase.events.PromoCodeAppliedEvent;
import com.ebay.app.featurePurchase.flow.PurchaseFlowHandler;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItem;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderReviewResponse;
import com.ebay.app.featurePurchase.models.raw.RawFeaturePrice;
import com.ebay.app.featurePurchase.models.raw.RawOrderItem;
import com.drarotor.android.beta.R;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Generic over the view type so callers keep their concrete view type. The order and flow handler
 * fields stay null until bindOrder runs with promo codes enabled.
 */
public class PromoCodePresenter<T extends PromoCodePresenter.PromoCodeView2> {
    private FeaturePurchaseManager purchaseOrderService;
    private PromoCodeConfig promoConfig;
    private T view;
    private PurchaseFlowHandler orderListener;
    private PurchasableItemOrder promotionOrder;

    /**
     * Callback surface this presenter drives. Visibility arguments passed here are
     * FrameLayout.VISIBLE or GONE, and the int arguments to the text setters are resource ids
     * taken from the promo config.
     */
    public interface PromoCodeView2 {
        void onPromoCodeApplied();
        void showPromoCodeFailure(String message, String title);
        void showTotal(BigDecimal total);
        void hidePromoCodeResult();
        void showPromoCodeEntry();
        void setVisibility(int visibility);
        void setPromotionCodeVisibility(int visibility);
        void setPromotionCodeResultVisibility(int visibility);
        void setPromotionCodeText(int resId);
        void setDialogTitleText(int resId);
        void setDialogHintText(int resId);
        void setPromotionCodeAppliedText(String promotionCode);
        void setPromotionCodeAppliedLabelText(int resId);
        void refreshTotals();
        void showPromoCodeError(String message, String errorMessage);
    }

    /**
     * Convenience constructor that wires in the AppConfig and FeaturePurchaseManager singletons.
     */
    public PromoCodePresenter(T view) {
        this(AppConfig.getInstance(), view, FeaturePurchaseManager.getInstance());
    }

    /**
     * The promo config object is fetched once here and reused for every enabled check and every
     * label in bindOrder.
     */
    public PromoCodePresenter(AppConfig config, T view, FeaturePurchaseManager purchaseOrderService) {
        this.view = view;
        this.purchaseOrderService = purchaseOrderService;
        promoConfig = config.getPromoCodeConfig();
    }

    /**
     * Resets all four discount fields and the item's code, so getItemAmount falls back to the
     * item's plain amount.
     */
    private void clearItemDiscount(PurchasableItem item) {
        item.setDiscount(null);
        item.setDiscountPercentage(null);
        item.setDiscountedAmount(null);
        item.setPromotionCode(null);
    }

    /**
     * Removes the code from the order and from its items. A non-empty feature list is cleared item
     * by item; otherwise the single listing type is cleared. Does nothing when no order is bound.
     */
    private void clearOrderDiscounts() {
        if (promotionOrder != null) {
            promotionOrder.setPromotionCode(null);
            List<PurchasableFeature> orderFeatures = promotionOrder.getSingleOrderFeatures();
            if (orderFeatures != null && !orderFeatures.isEmpty()) {
                orderFeatures.get(0).setDiscount(null);
                for (PurchasableFeature feature : orderFeatures) {
                    clearItemDiscount(feature);
                }
            } else if (promotionOrder.getSingleOrderListingType() != null) {
                clearItemDiscount(promotionOrder.getSingleOrderListingType());
            }
        }
    }

    /**
     * Prefers the discounted amount: an item with amount 10.00 and discounted amount 8.00
     * contributes 8.00.
     */
    private BigDecimal getItemAmount(PurchasableItem item) {
        return item.getDiscountedAmount() != null ? item.getDiscountedAmount() : item.getAmount();
    }

    /**
     * Sums the features whenever the feature list is non-null, even if it is empty (giving zero);
     * only a null list falls back to the listing type. Example: features at 10.00 (discounted to
     * 8.00) and 5.00 give 13.00.
     */
    private BigDecimal calculateOrderTotal(PurchasableItemOrder order) {
        BigDecimal total = FormatUtils.zeroAmount();
        if (order.getSingleOrderFeatures() != null) {
            for (PurchasableFeature feature : order.getSingleOrderFeatures()) {
                total = total.add(getItemAmount(feature));
            }
        } else if (order.getSingleOrderListingType() != null) {
            total = total.add(getItemAmount(order.getSingleOrderListingType()));
        }
        return total;
    }

    /**
     * Stores the order and listener only when promo codes are enabled, then sets every text from
     * the config and shows the section. An order that already carries a code is shown in its
     * applied state with a locally computed total.
     */
    public void bindOrder(PurchasableItemOrder order, PurchaseFlowHandler orderListener) {
        if (isPromoCodeEnabled()) {
            this.promotionOrder = order;
            this.orderListener = orderListener;
            view.setPromotionCodeText(promoConfig.getPromotionCodeText());
            view.setPromotionCodeAppliedLabelText(promoConfig.getPromotionCodeAppliedLabelText());
            view.setDialogTitleText(promoConfig.getDialogTitleText());
            view.setDialogHintText(promoConfig.getDialogHintText());
            view.setVisibility(FrameLayout.VISIBLE);
            if (order.getPromotionCode() != null) {
                showAppliedPromoCode();
                view.showTotal(calculateOrderTotal(promotionOrder));
            }
        } else {
            view.setVisibility(FrameLayout.GONE);
        }
    }

    /**
     * Uses the post-discount price string when present, otherwise the list price.
     */
    private String getPriceAmount(RawFeaturePrice price) {
        return price.amountAfterDiscount != null ? price.amountAfterDiscount : price.amount;
    }

    /**
     * Parses the string fields with new BigDecimal, which throws NumberFormatException on
     * non-numeric text. Null fields are skipped, so any earlier value for that field stays. The
     * item is tagged with the order's current code.
     */
    private void applyPriceDiscount(PurchasableItem item, RawFeaturePrice price) {
        if (price.discountPercentage != null) {
            item.setDiscountPercentage(new BigDecimal(price.discountPercentage));
        }
        if (price.discount != null) {
            item.setDiscount(new BigDecimal(price.discount));
        }
        if (price.amountAfterDiscount != null) {
            item.setDiscountedAmount(new BigDecimal(price.amountAfterDiscount));
        }
        item.setPromotionCode(promotionOrder.getPromotionCode());
    }

    /**
     * Matches each booked item to an order feature by exact name and stops at the first match;
     * booked items with no matching name are ignored. For a listing-type order, every booked
     * item's price is applied to the one listing type, so the last item's values remain.
     */
    private void applyBookedFeaturePrices(RawFeatureOrderReviewResponse rawOrder) {
        for (RawOrderItem orderItem : rawOrder.orderItems) {
            if (promotionOrder.getSingleOrderFeatures() != null) {
                for (PurchasableFeature purchasedItem : promotionOrder.getSingleOrderFeatures()) {
                    if (orderItem.featuresBooked.name.equals(purchasedItem.getName())) {
                        RawFeaturePrice price = orderItem.featuresBooked.featureOption.featurePrice;
                        applyPriceDiscount(purchasedItem, price);
                        break;
                    }
                }
            } else if (promotionOrder.getSingleOrderListingType() != null) {
                RawFeaturePrice price = orderItem.featuresBooked.featureOption.featurePrice;
                applyPriceDiscount(promotionOrder.getSingleOrderListingType(), price);
            }
        }
    }

    /**
     * Adds up each booked item's effective price. Example: items priced "8.00" after discount and
     * "5.00" with no discount give 13.00. Every item must have a featuresBooked entry with a
     * price.
     */
    private BigDecimal sumBookedFeaturePrices(RawFeatureOrderReviewResponse rawOrder) {
        BigDecimal orderTotal = FormatUtils.zeroAmount();
        for (RawOrderItem orderItem : rawOrder.orderItems) {
            RawFeaturePrice price = orderItem.featuresBooked.featureOption.featurePrice;
            BigDecimal amount = new BigDecimal(getPriceAmount(price));
            orderTotal = orderTotal.add(amount);
        }
        return orderTotal;
    }

    /**
     * Switches the section to its applied state and shows the server total from the response. It
     * then writes the booked discounts into the local order items, so later local totals match.
     */
    public void showOrderReview(RawFeatureOrderReviewResponse rawOrder) {
        view.setPromotionCodeVisibility(FrameLayout.GONE);
        view.setPromotionCodeResultVisibility(FrameLayout.VISIBLE);
        view.setPromotionCodeAppliedText(promotionOrder.getPromotionCode());
        view.refreshTotals();
        view.showTotal(sumBookedFeaturePrices(rawOrder));
        applyBookedFeaturePrices(rawOrder);
    }

    /**
     * Hands the bound order and flow listener to the purchase manager; the order must already hold
     * the code.
     */
    private void submitOrder() {
        purchaseOrderService.startPurchase(promotionOrder, orderListener);
    }

    /**
     * A non-empty code is set on the order before submitting, so the purchase request carries it.
     * An empty or null code skips submission and reports a failure to the view, using the
     * localized error string from the application context.
     */
    public void applyPromoCode(String promotionCode) {
        if (!TextUtils.isEmpty(promotionCode)) {
            promotionOrder.setPromotionCode(promotionCode);
            submitOrder();
            view.onPromoCodeApplied();
        } else {
            final Context appContext = CoreApplication.getInstance().getApplicationContext();
            view.showPromoCodeFailure(promotionCode, appContext.getString(R.string.PromoCodeError));
        }
    }

    private boolean isPromoCodeEnabled() {
        return promoConfig.isEnabled();
    }

    /**
     * Hides the entry control and shows the result area with the order's code.
     */
    private void showAppliedPromoCode() {
        view.setPromotionCodeResultVisibility(FrameLayout.VISIBLE);
        view.setPromotionCodeVisibility(FrameLayout.GONE);
        view.setPromotionCodeAppliedText(promotionOrder.getPromotionCode());
    }

    /**
     * Clears discounts only and leaves the view as it is, unlike resetPromoCodeView.
     */
    public void onPromoCodeCleared() {
        clearOrderDiscounts();
    }

    /**
     * Asks for a promotion code.
     */
    public void onApplyClicked() {
        view.showPromoCodeEntry();
    }

    /**
     * Takes the applied promotion code off the order.
     */
    public void onCancelClicked() {
        resetPromoCodeView();
    }

    /**
     * Hides the result area only; the order and its code are left unchanged.
     */
    public void onPromoCodeDialogCancelled() {
        view.hidePromoCodeResult();
    }

    /**
     * Clears the order's code and discounts, then returns the view to its entry state and opens
     * the entry prompt.
     */
    public void resetPromoCodeView() {
        clearOrderDiscounts();
        view.setPromotionCodeVisibility(FrameLayout.VISIBLE);
        view.setPromotionCodeResultVisibility(FrameLayout.GONE);
        view.showPromoCodeEntry();
    }

    /**
     * Sticky, so an error posted before registration is still delivered when registerToBus runs.
     * Removing the event first keeps it from being delivered again on a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorMessageEvent errorMessageEvent) {
        EventBus.getDefault().removeStickyEvent(ErrorMessageEvent.class);
        onPromoCodeError(errorMessageEvent.getMessage());
    }

    /**
     * Same sticky handling for an applied code, which then takes the applyPromoCode path.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PromoCodeAppliedEvent promoCodeAppliedEvent) {
        EventBus.getDefault().removeStickyEvent(PromoCodeAppliedEvent.class);
        applyPromoCode(promoCodeAppliedEvent.getPromotionCode());
    }

    /**
     * Reports the failed code through both failure callbacks and refreshes totals before clearing
     * the code, since both callbacks read the code from the order.
     */
    public void onPromoCodeError(String errorMessage) {
        view.showPromoCodeFailure(promotionOrder.getPromotionCode(), errorMessage);
        view.refreshTotals();
        view.showPromoCodeError(promotionOrder.getPromotionCode(), errorMessage);

        // Null out the promotion code
        promotionOrder.setPromotionCode(null);
    }

    /**
     * Unregisters only when registered, so repeated calls from lifecycle callbacks do nothing
     * extra.
     */
    public void unregisterFromBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Guarded because EventBus throws when a subscriber that is already registered is registered
     * again.
     */
    public void registerToBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
