/*
 * Shows a card with two funding rows, PayPal and alternate, inflated from one layout; both rows
 * reuse the same child ids. A FundingOptionPresenter makes the decisions and calls back through
 * FundingOptionView methods to fill, show or hide the rows and to enable or disable the card.
 * While its window is visible, the view is registered on the default EventBus. There it receives
 * sticky FundingSelection events, passes them to the presenter and then posts a PaymentNotice.
 * Card clicks reach the presenter through FundingOptionClickListener.
 */
package com.ebay.app.p2pPayments.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ebay.app.nudge.FundingSelection;
import com.ebay.app.nudge.PaymentNotice;
import com.ebay.app.nudge.PaymentSignal;
import com.ebay.app.p2pPayments.views.payment.FundingOptionPresenter;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class P2pPayPalFundingOptionView extends FrameLayout implements FundingOptionView {

    private ViewGroup paypalHoldingView;
    private ViewGroup alternateFundingView;

    private TextView paypalLabel;
    private TextView paypalValue;
    private TextView paypalAmount;
    private TextView paypalChangeHint;

    private TextView alternateLabel;
    private TextView alternateValue;
    private TextView alternateAmount;
    private TextView alternateChangeHint;

    private View card;

    /**
     * Package-private so that FundingOptionClickListener can reach it; it stays null when the view
     * is built in edit mode.
     */
    FundingOptionPresenter presenter;

    public P2pPayPalFundingOptionView(Context context) {
        this(context, null);
    }

    @Override
    public void showChangeLabel() {
        alternateChangeHint.setText(R.string.Change);
    }

    @Override
    public void hideAlternateFunding() {
        alternateFundingView.setVisibility(GONE);
        // Hiding either row also hides the centerKeyLine divider, and only showFundingOptions
        // makes it visible again.
        findViewById(R.id.centerKeyLine).setVisibility(GONE);
    }

    @Override
    public void disableCard() {
        card.setEnabled(false);
        // The card is disabled and made non-clickable, so its click listener cannot reach the
        // presenter.
        card.setClickable(false);
    }

    @Override
    public void enableCard() {
        card.setEnabled(true);
        card.setClickable(true);
    }

    @Override
    public void showFundingOptions() {
        paypalHoldingView.setVisibility(VISIBLE);
        alternateFundingView.setVisibility(VISIBLE);
        findViewById(R.id.centerKeyLine).setVisibility(VISIBLE);
    }

    @Override
    public void hideChangeHint() {
        paypalChangeHint.setVisibility(GONE);
    }

    @Override
    public void showAlternateSendingFrom() {
        alternateLabel.setText(R.string.sending_from);
    }

    @Override
    public void hidePaypalFunding() {
        paypalHoldingView.setVisibility(GONE);
        findViewById(R.id.centerKeyLine).setVisibility(GONE);
    }

    @Override
    public void postRefreshEvent() {
        // A fresh PaymentSignal is posted on the default bus for any subscriber that refreshes.
        EventBus.getDefault().post(new PaymentSignal());
    }

    @Override
    public void showPaypalSendingFrom() {
        paypalLabel.setText(R.string.sending_from);
    }

    /**
     * Because the event is sticky, a FundingSelection posted before this view registered is
     * delivered as soon as register runs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FundingSelection selection) {
        if (selection == null) {
            return;
        }
        presenter.applyFundingSelection(selection);

        // The PaymentNotice goes out only after the presenter has applied the selection; a null
        // selection posts nothing.
        EventBus.getDefault().post(new PaymentNotice());
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE) {
            // The isRegistered check is needed because EventBus throws if the same subscriber
            // registers twice.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            // Both INVISIBLE and GONE unregister, so events are received only while the window is
            // visible.
            eventBus.unregister(this);
        }
    }

    public P2pPayPalFundingOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public P2pPayPalFundingOptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In edit mode nothing is inflated, so every widget field and the presenter stay null.
        if (isInEditMode()) {
            return;
        }

        LayoutInflater.from(context).inflate(R.layout.p2p_paypal_funding_source, this, true);

        paypalHoldingView = (ViewGroup) findViewById(R.id.paypalHoldingView);
        alternateFundingView = (ViewGroup) findViewById(R.id.alternateFundingView);

        // Both rows use the same child ids, so each lookup is scoped to its row container; a
        // lookup on this view would find only the first match.
        paypalLabel = (TextView) paypalHoldingView.findViewById(R.id.fundingOptionLabel);
        paypalValue = (TextView) paypalHoldingView.findViewById(R.id.fundingOptionValue);
        paypalAmount = (TextView) paypalHoldingView.findViewById(R.id.fundingOptionAmount);
        paypalChangeHint = (TextView) paypalHoldingView.findViewById(R.id.changeHint);

        alternateLabel = (TextView) alternateFundingView.findViewById(R.id.fundingOptionLabel);
        alternateValue = (TextView) alternateFundingView.findViewById(R.id.fundingOptionValue);
        alternateAmount = (TextView) alternateFundingView.findViewById(R.id.fundingOptionAmount);
        alternateChangeHint = (TextView) alternateFundingView.findViewById(R.id.changeHint);

        card = findViewById(R.id.card);
        // The click listener holds this view and reads presenter when clicked, so the presenter
        // assigned below is in place by then.
        card.setOnClickListener(new FundingOptionClickListener(this));

        presenter = new FundingOptionPresenter(this);
    }

    @Override
    public void setPaypalFundingOptionAmount(String priceString) {
        paypalAmount.setText(priceString);
    }

    @Override
    public void setPaypalFundingOptionValue(String instrumentValue) {
        // Setting a value makes the row visible again after hidePaypalFunding, but the divider
        // stays hidden.
        paypalHoldingView.setVisibility(VISIBLE);
        paypalValue.setText(instrumentValue);

    }

    @Override
    public void setAlternateFundingOptionAmount(String priceString) {
        alternateAmount.setText(priceString);
    }

    @Override
    public void setAlternateFundingOptionValue(String fundingOption) {
        // Like the PayPal setter, this also makes the alternate row visible again without
        // restoring the divider.
        alternateFundingView.setVisibility(VISIBLE);
        alternateValue.setText(fundingOption);
    }
}
