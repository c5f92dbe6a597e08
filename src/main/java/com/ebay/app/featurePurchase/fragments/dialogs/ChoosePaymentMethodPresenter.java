/*
 * Builds the list that ChoosePaymentMethodDialog shows and turns taps into Callback calls.
 * loadPaymentMethods creates a PaymentMethodAdapter over the filtered list, marks the initially
 * selected method, registers this presenter as the adapter's selection listener and hands the
 * adapter to the dialog. For each outcome the listener is called first and the dialog is dismissed
 * second.
 */
package com.ebay.app.featurePurchase.fragments.dialogs;

import android.content.Context;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ebay.app.featurePurchase.PaymentMethodManager;
import com.ebay.app.featurePurchase.adapters.PaymentMethodAdapter;
import com.ebay.app.featurePurchase.models.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

public class ChoosePaymentMethodPresenter implements PaymentMethodAdapter.PaymentMethodSelectListener {

    private ChoosePaymentMethodDialog.Callback listener;
    private PaymentMethodAdapter adapter;
    private ChoosePaymentMethodDialog dialog;
    private PaymentMethod selectedMethod;
    private ArrayList<PaymentMethod> paymentMethods;
    private Context context;

    public ChoosePaymentMethodPresenter(Context context, ChoosePaymentMethodDialog dialog, ChoosePaymentMethodDialog.Callback listener,
                                        final ArrayList<PaymentMethod> paymentMethods, PaymentMethod selectedPaymentMethod) {
        this.context = context;
        this.dialog = dialog;
        this.listener = listener;
        this.paymentMethods = paymentMethods;
        this.selectedMethod = selectedPaymentMethod;
    }

    public void notifyNewCardRequested() {
        listener.onNewCardRequested();
        dialog.dismiss();
    }

    public void loadPaymentMethods() {
        // Passing this as the third argument routes the adapter's taps to onPaymentMethodSelected
        // below.
        adapter = new PaymentMethodAdapter(buildPaymentMethodList(paymentMethods), selectedMethod, this);
        dialog.setupRecyclerView(adapter, new LinearLayoutManager(context), new DefaultItemAnimator());
    }

    // Saved cards, with PayPal placed first when it is available.
    private ArrayList<PaymentMethod> buildPaymentMethodList(List<PaymentMethod> paymentMethods) {
        ArrayList<PaymentMethod> paymentMethodList = new ArrayList<>();

        paymentMethodList.addAll(PaymentMethodManager.getInstance().filterSavedCreditCards(paymentMethods));

        boolean containsPayPal = PaymentMethodManager.getInstance().containsPayPal(paymentMethods);

        if (containsPayPal)
            paymentMethodList.add(0, PaymentMethodManager.getInstance().createPayPalExpressCheckout());

        return paymentMethodList;
    }

    /**
     * Forwards the adapter's choice unchanged to the callback, then closes.
     */
    @Override
    public void onPaymentMethodSelected(final PaymentMethod paymentMethod) {
        listener.onPaymentMethodSelected(paymentMethod);
        dialog.dismiss();
    }
}
