package com.ebay.app.featurePurchase;

import android.text.TextUtils;

import app.logging.StringUtils;
import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.ApiResultView;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.featurePurchase.models.CreditCardPaymentMethod;
import com.ebay.app.featurePurchase.models.PayPalExpressCheckout;
import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.ebay.app.featurePurchase.models.PaymentMethodDisplayInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Manages the user's payment methods (credit card, PayPal, etc).
 * Also generates params for PayPal.
 */
public class PaymentMethodManager {

    /**
     * listener interface for payment method changes.
     */
    public interface PaymentMethodsListener {

        /**
         * Report the list of payment methods that is now available.
         * @param paymentMethods the payment methods supported for the ad.
         */
        void onPaymentMethodsLoaded(List<PaymentMethod> paymentMethods);
    }
    /**
     * Lazy singleton: the JVM creates the instance once, on the first getInstance call.
     */
    private static class PaymentMethodManagerHolder {
        private static final PaymentMethodManager instance = new PaymentMethodManager();
    }

    public static PaymentMethodManager getInstance() {
        return PaymentMethodManagerHolder.instance;
    }

    private EbayApiService apiService;
    private AppConfig config;
    /**
     * Package-private so PaymentMethodsCallback can store a result. It is null until a fetch
     * succeeds and again after clearPaymentMethods.
     */
    List<PaymentMethod> paymentMethods;
    /**
     * Sets ignore repeat registrations of the same object. Notification order is not defined.
     */
    private Set<PaymentMethodsListener> listeners = new HashSet<PaymentMethodsListener>();
    private Set<ApiResultView> progressListeners = new HashSet<ApiResultView>();

    final void hideProgress() {
        for (ApiResultView progressListener : progressListeners) {
            progressListener.hideProgress();
        }
    }

    private void showProgress() {
        for (ApiResultView progressListener : progressListeners) {
            progressListener.showProgress();
        }
    }

    String getCheckoutUrl() {
        return config.getPaypalCancelUrl();
    }

    String getCancelUrl() {
        return config.getPaypalConfirmUrl();
    }

    boolean isPayPalEnabled() {
        return config.isPayPalCheckoutEnabled();
    }

    /**
     * The protected constructor below lets the API service and config be supplied from outside.
     */
    private PaymentMethodManager() {
        this(ApiServiceImpl.getDefaultInstance(), AppConfig.getInstance());
    }


    final void notifyPaymentMethodsLoaded(List<PaymentMethod> paymentMethods) {
        for (PaymentMethodsListener listener : listeners) {
            listener.onPaymentMethodsLoaded(paymentMethods);
        }
    }

    /**
     * @param paymentMethods list of PaymentMethods to test
     * @return boolean true if the collection contains a PayPal method
     */
    public boolean containsPayPal(List<PaymentMethod> paymentMethods) {
        // Returns false for a null or empty list, or when no entry is a PayPal method.
        boolean result = false;

        if (paymentMethods != null && paymentMethods.size() > 0) {
            for (PaymentMethod pm : paymentMethods) {
                if (isPayPal(pm)) {
                    result = true;
                }
            }
        }
        return result;

    }

    protected PaymentMethodManager(EbayApiService apiService, AppConfig AppConfig) {
        this.apiService = apiService;
        this.config = AppConfig;
    }

    /**
     * remove this listener
     * @param listener listener to remove
     */
    public void removeListener(PaymentMethodsListener listener) {
        listeners.remove(listener);
    }

    public boolean isPayPal(PaymentMethod paymentMethod) {
        // A null method is never PayPal. The type is compared with "PayPal" ignoring case.
        return paymentMethod != null && StringUtils.equalsIgnoreCase(paymentMethod.getType(), "PayPal");
    }

    /**
     * remove a progress listener
     * @param progressListener ApiResultView to remove
     */
    public void removeProgressListener(ApiResultView progressListener) {
        progressListeners.remove(progressListener);
    }

    /**
     * Gets the masked card number to display on the payment method UI
     *
     * @return masked number from a Credit Card
     */
    public static String getMaskedNumber(PaymentMethodDisplayInfo methodDisplayInfo) {
        // A null display info, method or name throws NullPointerException.
        PaymentMethod mPaymentMethod = methodDisplayInfo.mPaymentMethod;
        String name = mPaymentMethod.getName();
        // Keeps digits only, e.g. "Visa 1234" gives "1234", shown as "xxxx-1234".
        String maskedNumber = name.replaceAll("[^0-9]", "");
        // Used only when the name has no digits. The card number must be exactly 19 characters,
        // and its last four (index 15 on) are kept, e.g. "xxxx-xxxx-xxxx-1234" gives "1234".
        if (TextUtils.isEmpty(maskedNumber) && mPaymentMethod instanceof CreditCardPaymentMethod) {
            String cardNumber = ((CreditCardPaymentMethod) mPaymentMethod).getCardNumber();
            if (!TextUtils.isEmpty(cardNumber) && cardNumber.length() == 19) {
                maskedNumber = cardNumber.substring(15);
            }
        }
        // With no digits from either source the result is "", not a bare "xxxx-".
        return !TextUtils.isEmpty(maskedNumber) ?
                "xxxx" + '-' + maskedNumber : "";
    }

    private void loadPaymentMethods(Ad ad) {

        apiService.getSupportedPaymentMethods(ad.getLocationId(), ad.getCategoryId()).enqueue(
                new PaymentMethodsCallback(this));
    }

    /**
     * Returns null, not an empty list, for null or empty input. A non-empty input with no saved
     * cards gives an empty list.
     */
    public List<PaymentMethod> filterSavedCreditCards(List<PaymentMethod> paymentMethods) {
        if (paymentMethods != null && paymentMethods.size() != 0) {
            List<PaymentMethod> creditCards = new ArrayList<>();
            for (PaymentMethod paymentMethod : paymentMethods) {
                // A method with a null type throws NullPointerException here.
                if (paymentMethod.getType().equalsIgnoreCase("Saved Credit Card")) {
                    creditCards.add(paymentMethod);
                }
            }
            return creditCards;
        }
        return null;
    }

    /**
     * Create a PayPalExpressCheckout configured from the app configuration. This business object
     * generates the PayPal params to be sent to the server.
     * @return PayPalExpressCheckout for inclusion when placing order.
     */
    public PayPalExpressCheckout createPayPalExpressCheckout() {
        return new PayPalExpressCheckout(toId(config.getPaypalCheckoutId()), config.getPaypalCheckoutType(), config.getPaypalCheckoutName());
    }

    /** The configured checkout id is numeric; anything else counts as no id (0). */
    private static int toId(String id) {
        try {
            return id == null ? 0 : Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * add PaymentMethodsListener
     * @param listener listener for payment methods
     */
    public void addListener(PaymentMethodsListener listener) {
        listeners.add(listener);
    }

    /**
     * add a progress listener
     * @param progressListener ApiResultView to fire.
     */
    public void addProgressListener(ApiResultView progressListener) {
        progressListeners.add(progressListener);
    }

    /**
     * clear the known payment methods.
     */
    public void clearPaymentMethods() {
        paymentMethods = null;
    }

    /**
     * Gets the payment methods supported by the category and location of the ad.
     * Fires the registered PaymentMethodsListener callbacks when done.
     * @param ad Ad to get payment methods for.
     */
    public void fetchPaymentMethods(final Ad ad) {
        // Progress is shown before the request is queued. PaymentMethodsCallback hides it on
        // success and on failure.
        showProgress();
        loadPaymentMethods(ad);
    }

    /**
     * The saved card with the highest ID counts as the latest. On equal IDs the earlier entry
     * wins. Returns null when there is none.
     */
    public PaymentMethod findLatestSavedCard(List<PaymentMethod> paymentMethods) {
        PaymentMethod lastCard = null;
        if (paymentMethods != null && paymentMethods.size() != 0) {
            for (PaymentMethod pm : paymentMethods) {

                if (pm.getType().equalsIgnoreCase("Saved Credit Card")) {
                    if (lastCard == null || pm.getId() > lastCard.getId()) {
                        lastCard = pm;
                    }
                }
            }
        }
        return lastCard;
    }

    /** The methods an order can be paid with here: saved cards and PayPal. */
    public List<PaymentMethod> getSupportedPaymentMethods(List<PaymentMethod> paymentMethods) {
        List<PaymentMethod> supported = new java.util.ArrayList<>();
        if (paymentMethods != null) {
            for (PaymentMethod pm : paymentMethods) {
                if (isPayPal(pm) || "Saved Credit Card".equalsIgnoreCase(pm.getType())) {
                    supported.add(pm);
                }
            }
        }
        return supported;
    }

    /** The latest saved card, else PayPal when offered, else null. */
    public PaymentMethod getDefaultPaymentMethod(List<PaymentMethod> paymentMethods) {
        PaymentMethod card = findLatestSavedCard(paymentMethods);
        if (card != null || paymentMethods == null) {
            return card;
        }
        for (PaymentMethod pm : paymentMethods) {
            if (isPayPal(pm)) {
                return pm;
            }
        }
        return null;
    }

    /** Without any saved method the order goes to PayPal's checkout. */
    public PaymentMethod getFallbackPaymentMethod() {
        return createPayPalExpressCheckout();
    }

    void notifyCapiError(ApiError error) {
        for (ApiResultView progressListener : progressListeners) {
            progressListener.onCapiError(error);
        }
    }

}
