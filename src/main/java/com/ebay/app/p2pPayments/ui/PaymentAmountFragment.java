/*
 * Amount-entry screen for a P2P invoice that implements AmountView and leaves the logic to a
 * PaymentAmountPresenter. onCreate reads the invoice and conversation id from the host activity's
 * intent and builds the presenter. onCreateView binds the views, attaches a text watcher and a
 * next-button listener, and then calls presenter.refresh. Any presenter call that touches views
 * therefore has to come after view creation. The request code from the arguments is passed on when
 * the invoice activity is opened.
 */
package com.ebay.app.p2pPayments.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.p2pPayments.invoice.PaymentAmountPresenter;
import com.ebay.app.p2pPayments.activities.P2pInvoiceActivity;
import com.ebay.app.p2pPayments.models.P2pInvoice;
import com.drarotor.android.beta.R;

/**
 * Fragment that handles the input of an amount for a P2P invoice.
 */
public class PaymentAmountFragment extends BaseFragment implements AmountView {

    /**
     * Package-visible so AmountNextClickListener can call submit; it is assigned in onCreate and
     * is null before then.
     */
    PaymentAmountPresenter presenter;

    /**
     * The text of the fragments currency symbol label.
     */
    private TextView currencySymbolView;

    /**
     * The text of the fragments currency input label.
     */
    private EditText amountInput;

    /**
     * The text of the fragments amount error label.
     */
    private TextView amountErrorView;

    /**
     * The frame that holds the next icon.
     */
    private FrameLayout nextButton;

    /**
     * Request code passed to P2pInvoiceActivity.start; it comes from the invoiceRequestCode
     * argument and defaults to 1000.
     */
    private int requestCode;

    private void trackAmountScreen() {
        new AnalyticsBuilder()
            .sendPageView("P2PPaymentRequestAmount");
    }

    /**
     * Stores the code under invoiceRequestCode, the key onCreate reads back, so the two strings
     * must stay equal.
     */
    public static PaymentAmountFragment newInstance(int requestCode) {
        PaymentAmountFragment fragment = new PaymentAmountFragment();
        Bundle args = new Bundle();
        args.putInt("invoiceRequestCode", requestCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setAmountText(String text) {
        amountInput.setText(text);
        // Puts the cursor after the last character; for example, "12.50" gives selection 5. The
        // text must not be null.
        amountInput.setSelection(text.length());
    }

    @Override
    public void setCurrencySymbol(String symbol) {
        currencySymbolView.setText(symbol);
    }

    @Override
    public void enableNextButton() {
        nextButton.setEnabled(true);
        nextButton.setAlpha(1.0F);
    }

    @Override
    public String getAmountText() {
        return amountInput.getText().toString();
    }

    @Override
    public void showAmountError(String error) {
        amountErrorView.setText(error);
        // An empty error makes the label INVISIBLE, which still keeps its layout space. The error
        // must not be null, since isEmpty is called on it.
        amountErrorView.setVisibility(error.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void alignCurrencyLeftOfAmount() {
        RelativeLayout.LayoutParams symbolParams = (RelativeLayout.LayoutParams) currencySymbolView.getLayoutParams();
        // Adds LEFT_OF the amount input to the symbol's existing RelativeLayout params and
        // reapplies them; a RIGHT_OF rule added earlier is not cleared.
        symbolParams.addRule(RelativeLayout.LEFT_OF, R.id.request_amount);
        currencySymbolView.setLayoutParams(symbolParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the extras from the host activity's intent, not from the fragment arguments;
        // either value is null if the activity was started without that extra.
        Intent intent = getActivity().getIntent();
        P2pInvoice invoice = intent.getParcelableExtra("invoice");
        String conversationId = intent.getStringExtra("conversation_id");
        Bundle args = getArguments();
        // Falls back to 1000 both when there are no arguments and when the key is absent, for
        // example when the fragment was built without newInstance.
        requestCode = args == null ? 1000 : args.getInt("invoiceRequestCode", 1000);

        // The presenter receives this fragment as its AmountView, and all screen updates go back
        // through the interface methods.
        presenter = new PaymentAmountPresenter(this, invoice, conversationId);
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflator.inflate(R.layout.p2p_payments_invoice_amount, container, false);

        currencySymbolView = rootView.findViewById(R.id.currency_symbol);
        amountInput = rootView.findViewById(R.id.request_amount);
        amountErrorView = rootView.findViewById(R.id.request_amount_error);
        // Both the watcher and the click listener receive this fragment and reach the presenter
        // through it.
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
        nextButton = rootView.findViewById(R.id.next_button);
        nextButton.setOnClickListener(new AmountNextClickListener(this));

        // Runs only after every view field is bound, because the presenter may call back into
        // setters that use them.
        presenter.refresh();

        // Sends the page view only on first creation, not when the fragment is recreated from
        // saved state.
        if (savedInstanceState == null) {
            trackAmountScreen();
        }

        return rootView;
    }

    @Override
    public void alignCurrencyRightOfAmount() {
        RelativeLayout.LayoutParams symbolParams = (RelativeLayout.LayoutParams) currencySymbolView.getLayoutParams();
        symbolParams.addRule(RelativeLayout.RIGHT_OF, R.id.request_amount);
        currencySymbolView.setLayoutParams(symbolParams);
    }

    @Override
    public void disableNextButton() {
        nextButton.setEnabled(false);
        // An alpha of 0.38 shows the disabled state, and enableNextButton restores it to 1.0.
        nextButton.setAlpha(0.38F);

    }

    @Override
    public void openInvoiceActivity(P2pInvoice invoice, String conversationId) {
        // Passes the request code so the caller can match the invoice activity's result.
        P2pInvoiceActivity.start(getActivity(), requestCode, invoice, conversationId);
    }

}
