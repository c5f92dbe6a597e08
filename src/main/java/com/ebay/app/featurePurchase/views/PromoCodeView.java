/*
 * Draws a promo-code link and an applied-code row, while a presenter decides what is shown; this
 * view only carries out the presenter's display callbacks. When entry is asked for, a dialog
 * opens. Its OK posts the trimmed code as a sticky event on the default EventBus, and its cancel
 * calls straight back into the presenter. Totals also leave as bus events, so the order screen
 * gets them without holding a reference to this view. The presenter subscribes in bind and
 * unsubscribes when the view leaves the window, so bind has to run again after a reattach.
 */
package com.ebay.app.featurePurchase.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ebay.app.featurePurchase.events.OrderTotalEvent;
import com.ebay.app.featurePurchase.events.PackageEvent;
import com.ebay.app.featurePurchase.events.PromoCodeAppliedEvent;
import com.ebay.app.featurePurchase.flow.PurchaseFlowHandler;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.views.b.PromoCodePresenter;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;

/**
 * The promotion code of an order: a link that asks for a code, then the code applied, which the
 * user can take off again. Totals go to the order screen as events.
 */
public class PromoCodeView extends LinearLayout implements PromoCodePresenter.PromoCodeView2 {

    final PromoCodePresenter<PromoCodeView> presenter;
    private final TextView promotionCodeText;
    private final LinearLayout resultRow;
    private final TextView appliedLabel;
    private final TextView appliedCode;
    private final TextView removeCode;
    private final TextView errorText;
    /**
     * Resource ids the presenter sets for the entry dialog; 0 means unset, and the dialog then
     * leaves out that title or hint.
     */
    private int dialogTitle;
    private int dialogHint;

    public PromoCodeView(Context context) {
        this(context, null);
    }

    public PromoCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        promotionCodeText = new TextView(context);
        promotionCodeText.setOnClickListener(new PromoApplyClickListener(this));
        resultRow = new LinearLayout(context);
        appliedLabel = new TextView(context);
        appliedCode = new TextView(context);
        removeCode = new TextView(context);
        removeCode.setText("\u2715");
        removeCode.setOnClickListener(new PromoCancelClickListener(this));
        resultRow.addView(appliedLabel);
        resultRow.addView(appliedCode);
        resultRow.addView(removeCode);
        // The applied-code row starts hidden so only the link shows; hidePromoCodeResult returns
        // to this state.
        resultRow.setVisibility(GONE);
        errorText = new TextView(context);
        addView(promotionCodeText);
        addView(resultRow);
        addView(errorText);
        // Created last, once every child view exists, because the presenter is handed this
        // finished view.
        presenter = new PromoCodePresenter<>(this);
    }

    public void bind(PurchasableItemOrder order, PurchaseFlowHandler orderHandler, Fragment host) {
        // Registration comes first, so the presenter is already subscribed when the order is
        // bound.
        presenter.registerToBus();
        presenter.bindOrder(order, orderHandler);
    }

    public void reset() {
        presenter.resetPromoCodeView();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops bus events from reaching the presenter of a view that has left the window; only
        // bind registers it again.
        presenter.unregisterFromBus();
        super.onDetachedFromWindow();
    }

    @Override
    public void onPromoCodeApplied() {
        errorText.setText(null);
    }

    @Override
    public void showPromoCodeFailure(String message, String title) {
        Toast.makeText(getContext(), title, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showTotal(BigDecimal total) {
        // The total isn't drawn here; it's posted as a PackageEvent for subscribers to show.
        EventBus.getDefault().post(new PackageEvent(total));
    }

    @Override
    public void hidePromoCodeResult() {
        resultRow.setVisibility(GONE);
        promotionCodeText.setVisibility(VISIBLE);
    }

    /**
     * Asks for the code; a code entered is applied to the order.
     */
    @Override
    public void showPromoCodeEntry() {
        final EditText entry = new EditText(getContext());
        if (dialogHint != 0) {
            entry.setHint(dialogHint);
        }
        // OK posts a sticky event, so a subscriber that registers later still receives the last
        // code. Empty input is posted as an empty string, not dropped.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setView(entry)
                .setPositiveButton(android.R.string.ok, (d, which) ->
                        EventBus.getDefault().postSticky(new PromoCodeAppliedEvent(entry.getText().toString().trim())))
                .setNegativeButton(android.R.string.cancel, (d, which) -> presenter.onPromoCodeDialogCancelled());
        if (dialogTitle != 0) {
            builder.setTitle(dialogTitle);
        }
        builder.show();
    }

    @Override
    public void setPromotionCodeVisibility(int visibility) {
        promotionCodeText.setVisibility(visibility);
    }

    @Override
    public void setPromotionCodeResultVisibility(int visibility) {
        resultRow.setVisibility(visibility);
    }

    @Override
    public void setPromotionCodeText(int resId) {
        // A 0 id is skipped so the current text stays, because setText(0) would throw
        // Resources.NotFoundException.
        if (resId != 0) {
            promotionCodeText.setText(resId);
        }
    }

    @Override
    public void setDialogTitleText(int resId) {
        dialogTitle = resId;
    }

    @Override
    public void setDialogHintText(int resId) {
        dialogHint = resId;
    }

    @Override
    public void setPromotionCodeAppliedText(String promotionCode) {
        appliedCode.setText(promotionCode);
    }

    @Override
    public void setPromotionCodeAppliedLabelText(int resId) {
        // Same 0 guard as setPromotionCodeText.
        if (resId != 0) {
            appliedLabel.setText(resId);
        }
    }

    @Override
    public void refreshTotals() {
        // Asks subscribers to recompute the order total; the event carries no data.
        EventBus.getDefault().post(new OrderTotalEvent());
    }

    @Override
    public void showPromoCodeError(String message, String errorMessage) {
        // The error text stays under the link until onPromoCodeApplied clears it.
        errorText.setText(errorMessage);
    }
}
