package com.ebay.app.featurePurchase.fragments.dialogs;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.featurePurchase.fragments.CreditCardFormPresenter;
import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.ebay.app.featurePurchase.views.AddCreditCardView;

import java.util.List;

/**
 * Card form presenter bound to AddCreditCardDialog. Each button action ends by dismissing the
 * dialog.
 */
public class AddCreditCardPresenter extends CreditCardFormPresenter {

    private final AddCreditCardDialog dialog;

    public AddCreditCardPresenter(AddCreditCardDialog dialog, AddCreditCardView cardFormView, List<PaymentMethod> paymentMethods) {
        // Uses the app-wide CoreApplication and AppConfig instances. The other constructor accepts
        // them directly.
        this(dialog, cardFormView, paymentMethods, CoreApplication.getInstance(), AppConfig.getInstance());
    }

    public AddCreditCardPresenter(AddCreditCardDialog dialog, AddCreditCardView cardFormView, List<PaymentMethod> paymentMethods,
                                  CoreApplication appInstance, AppConfig appConfig) {
        super(cardFormView, paymentMethods, appInstance, appConfig);
        this.dialog = dialog;
    }

    // Posts the built payment method, or null when validation failed, then closes the dialog.
    @Override
    public boolean validateAndBuild() {
        boolean payPalSelected = super.validateAndBuild();
        // paymentMethod is only read when the base validation returned true.
        dialog.postPaymentMethodSelected(payPalSelected ? selectedMethod : null);
        // Dismisses whether or not validation passed.
        dialog.dismiss();
        return payPalSelected;
    }

    @Override
    public void applyInitialState() {
        super.applyInitialState();
        // Save starts disabled, and only buildCardNumberError turns it back on.
        dialog.setSaveEnabled(false);
    }

    // Save is only enabled while the entered card data is valid.
    public void buildCardNumberError() {
        dialog.setSaveEnabled(super.validateCardNumber(false));
    }

    public void buildPaymentMethod() {
        // Sends the request event and then closes the dialog. No payment method is built here.
        dialog.postNewCardRequested();
        dialog.dismiss();
    }


}
