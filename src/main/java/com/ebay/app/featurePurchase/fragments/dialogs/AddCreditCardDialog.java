/*
 * Hosts a card-entry form in a title-less dialog with a transparent window background. It wires
 * focus listeners, text watchers and Save/Cancel buttons to an AddCreditCardPresenter that holds
 * the form logic. The listeners keep a reference to the dialog and read its presenter field only
 * when an event fires, so that field must be set before any user input arrives; onCreate sets it
 * last, after the views exist. Results leave through EventBus: a chosen payment method is posted
 * normally, and the cancel path posts a sticky event.
 */
package com.ebay.app.featurePurchase.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.ebay.app.featurePurchase.events.PaymentMethodAddedEvent;
import com.ebay.app.featurePurchase.events.PurchaseCompleteEvent;
import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.ebay.app.featurePurchase.views.AddCreditCardView;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class AddCreditCardDialog extends Dialog {

    private AddCreditCardView cardView;
    private TextView cancelButton;
    private TextView saveButton;
    private ArrayList<PaymentMethod> paymentMethods;
    /**
     * Package-private so the listener classes can reach it; null until onCreate runs.
     */
    AddCreditCardPresenter presenter;

    public AddCreditCardDialog(Context context, final ArrayList<PaymentMethod> paymentMethods, int themeId) {
        super(context, themeId);
        this.paymentMethods = paymentMethods;
    }

    private void setupCardWatchers() {
        CardInputTextWatcher presenter = new CardInputTextWatcher(this);
        cardView.setInputFieldsTextWatchers(presenter);
    }

    private void bindButtons() {
        saveButton = (TextView) findViewById(R.id.newCreditCardSave);
        saveButton.setOnClickListener(new SaveCardClickListener(this));
        cancelButton = (TextView) findViewById(R.id.newCreditCardCancel);
        cancelButton.setOnClickListener(new CancelCardClickListener(this));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_credit_card_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        cardView = (AddCreditCardView) findViewById(R.id.local_add_credit_card_layout);

        cardView.setCardNumberFocusChangeListener(new CardNumberFocusListener(this));
        cardView.setSecurityCodeFocusChangeListener(new SecurityCodeFocusListener(this));
        cardView.setExpirationDateFocusChangeListener(new ExpirationDateFocusListener(this));

        setupCardWatchers();
        bindButtons();

        // Created after bindButtons because applyInitialState disables Save through
        // setSaveEnabled, which needs saveButton to be found already.
        presenter = new AddCreditCardPresenter(this, cardView, paymentMethods);
        presenter.applyInitialState();
    }

    public void setSaveEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
    }

    public void postPaymentMethodSelected(PaymentMethod paymentMethod) {
        PaymentMethodAddedEvent event = new PaymentMethodAddedEvent(paymentMethod);
        EventBus.getDefault().post(event);
    }

    public void postNewCardRequested() {
        PurchaseCompleteEvent event = new PurchaseCompleteEvent();
        // Sticky, so a subscriber that registers after this dialog has closed still receives the
        // latest such event.
        EventBus.getDefault().postSticky(event);
    }
}
