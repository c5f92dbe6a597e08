/*
 * Shows saved payment methods in a list, plus a new-card row, in a title-less dialog with a
 * transparent background. The presenter built in onCreate fills the list by calling back into
 * setupRecyclerView. Both a list tap and a new-card tap end in a Callback method followed by
 * dismissal.
 */
package com.ebay.app.featurePurchase.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.featurePurchase.adapters.PaymentMethodAdapter;
import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.drarotor.android.beta.R;

import java.util.ArrayList;

public class ChoosePaymentMethodDialog extends Dialog {

    private LinearLayout newCardLayout;
    private Context context;
    private ArrayList<PaymentMethod> paymentMethods;
    private PaymentMethod selectedMethod;
    private Callback listener;
    private RecyclerView recyclerView;
    /**
     * Read by NewCardClickListener at click time; null before onCreate runs.
     */
    ChoosePaymentMethodPresenter presenter;

    public ChoosePaymentMethodDialog(Context context, int themeId, Callback listener,
                                     final ArrayList<PaymentMethod> paymentMethods, PaymentMethod selectedPaymentMethod) {
        super(context, themeId);
        this.context = context;
        this.listener = listener;
        this.paymentMethods = paymentMethods;
        this.selectedMethod = selectedPaymentMethod;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choose_payment_method_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        // Built before setupViews, which calls loadPaymentMethods on it.
        presenter = new ChoosePaymentMethodPresenter(context, this, listener, paymentMethods, selectedMethod);

        setupViews();
    }

    private void setupViews() {
        newCardLayout = (LinearLayout) findViewById(R.id.new_card_layout);
        recyclerView = (RecyclerView) findViewById(R.id.paymentMethodsRecyclerView);

        // Must follow the recyclerView lookup, because loadPaymentMethods calls back into
        // setupRecyclerView.
        presenter.loadPaymentMethods();

        newCardLayout.setOnClickListener(new NewCardClickListener(this));
    }

    void setupRecyclerView(PaymentMethodAdapter adapter, RecyclerView.LayoutManager layoutManager, RecyclerView.ItemAnimator itemAnimator) {
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(itemAnimator);
    }

    /**
     * Receives the outcome, either a method chosen from the list or a request to add a new card;
     * the presenter dismisses the dialog right after each call.
     */
    public interface Callback {
        void onPaymentMethodSelected(PaymentMethod paymentMethod);

        void onNewCardRequested();
    }

}
