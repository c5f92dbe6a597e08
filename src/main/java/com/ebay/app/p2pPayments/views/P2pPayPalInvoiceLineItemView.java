/*
 * Vertical layout of price, fee and total rows, filled by a FundingSummaryPresenter built with the
 * PayPal config. While its window is visible, it is registered on the default EventBus for sticky
 * PaymentRequestAdModel events. It passes each event's payment request to the presenter, which
 * calls back through the InvoiceLineItemView setters and show or hide.
 */
package com.ebay.app.p2pPayments.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.p2pfunding.paypal.PayPalConfig;
import com.ebay.app.nudge.PaymentRequestAdModel;
import com.ebay.app.p2pPayments.views.payment.FundingSummaryPresenter;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class P2pPayPalInvoiceLineItemView extends LinearLayout implements InvoiceLineItemView {

    private TextView priceLabel;
    private TextView priceValue;
    private TextView feeLabel;
    private TextView feeValue;
    private TextView totalLabel;
    private TextView totalValue;

    private FundingSummaryPresenter presenter;

    public P2pPayPalInvoiceLineItemView(Context context) {
        this(context, null);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public String getString(int resId) {
        // Gives the presenter string lookup through this view's resources.
        return getResources().getString(resId);
    }

    /**
     * The event is sticky, so a model posted before the view became visible is delivered when it
     * registers; each delivery redraws the summary.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaymentRequestAdModel payment) {
        presenter.showSummary(payment.getPaymentRequest());
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE) {
            // The guard is needed because EventBus throws when a subscriber registers twice.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            // Both INVISIBLE and GONE unregister the view.
            eventBus.unregister(this);
        }
    }

    public P2pPayPalInvoiceLineItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public P2pPayPalInvoiceLineItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In edit mode nothing is inflated and no presenter is created.
        if(isInEditMode()) {
            return;
        }

        // Orientation is set before the layout is inflated, and the inflated children attach
        // directly to this view.
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.p2p_paypal_invoice_line_item, this, true);

        priceLabel = (TextView) findViewById(R.id.priceLabel);
        priceValue = (TextView) findViewById(R.id.priceValue);
        feeLabel = (TextView) findViewById(R.id.feeLabel);
        feeValue = (TextView) findViewById(R.id.feeValue);
        totalLabel = (TextView) findViewById(R.id.totalLabel);
        totalValue = (TextView) findViewById(R.id.totalValue);

        presenter = new FundingSummaryPresenter(this, PayPalConfig.getInstance());
    }

    @Override
    public void setFeeLabel(int feeLabel) {
        // setText(int) resolves a string resource id; it does not print the number.
        this.feeLabel.setText(feeLabel);
    }

    @Override
    public void setFeeValue(String feeValue) {
        this.feeValue.setText(feeValue);
    }

    @Override
    public void setPriceLabel(int priceLabel) {
        this.priceLabel.setText(priceLabel);
    }

    @Override
    public void setPriceValue(String priceValue) {
        this.priceValue.setText(priceValue);
    }

    @Override
    public void setTotalLabel(int totalLabel) {
        this.totalLabel.setText(totalLabel);
    }

    @Override
    public void setTotalValue(String totalValue) {
        this.totalValue.setText(totalValue);
    }
}
