/*
 * Shows the requested amount with a currency symbol, a title, optional fee info and an ad summary.
 * A PaymentRequestPresenter built with the funding config and a SupportedCurrency decides what to
 * display. The view feeds it from two sticky EventBus events, PaymentRequestAdModel and
 * InvoiceAdModel, and both lead to showRequest with a request and an ad. It is registered on the
 * bus only while its window is visible.
 */
package com.ebay.app.p2pPayments.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.utils.PriceFormatter;
import com.ebay.app.common.views.ad.TitlePriceImageAdView;
import com.ebay.app.nudge.InvoiceAdModel;
import com.ebay.app.nudge.PaymentRequestAdModel;
import com.ebay.app.p2pPayments.views.payment.PaymentRequestPresenter;
import com.drarotor.android.beta.R;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class P2pPayPalPaymentAmountView extends RelativeLayout implements PaymentAmountView {

    private PaymentRequestPresenter presenter;
    private TitlePriceImageAdView titlePriceImageAdView;

    private TextView requestTitle;
    private TextView transactionFeeInfo;
    /**
     * Public, unlike the other widgets; the two placement methods change its RelativeLayout rules.
     */
    public TextView currencySymbol;
    private TextView invoiceAmount;


    public P2pPayPalPaymentAmountView(Context context) {
        this(context, null);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaymentRequestAdModel paymentRequestAdModel) {
        // Both event types call the same presenter method, so whichever event is delivered last
        // decides what is shown.
        presenter.showRequest(paymentRequestAdModel.getPaymentRequest(), paymentRequestAdModel.getAd());
    }

    @Override
    public void showFeeInfo(BigDecimal amount, String currencyId, BigDecimal fee) {
        String amountRequestInfo = getContext().getString(R.string.P2PFeeInfoNextToTitle);
        // The format resource gets two arguments: the amount as BigDecimal's own string, and the
        // fee formatted by PriceFormatter with the symbol for currencyId.
        transactionFeeInfo.setText(String.format(amountRequestInfo, amount, PriceFormatter.formatDecimalWithSymbol(fee, currencyId)));
        transactionFeeInfo.setVisibility(VISIBLE);
    }

    @Override
    public void hideFeeInfo() {
        transactionFeeInfo.setVisibility(GONE);
    }

    @Override
    public void showSendingLabel() {
        requestTitle.setText(R.string.YouAreSendingTheSeller);
    }

    @Override
    public void showRequestLabel() {
        requestTitle.setText(R.string.YouAreRequesting);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InvoiceAdModel invoiceAdModel) {
        // An invoice is shown through the same path as a payment request, together with its ad.
        presenter.showRequest(invoiceAdModel.getInvoice(), invoiceAdModel.getAd());
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE) {
            // The guard is needed because EventBus throws if the view registers twice.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            // Any visibility other than VISIBLE unregisters the view.
            eventBus.unregister(this);
        }
    }

    @Override
    public void showTransactionFee() {
        // Changes only visibility, so the text is whatever showFeeInfo last set, or the layout
        // default.
        transactionFeeInfo.setVisibility(VISIBLE);
    }

    @Override
    public void placeLeftOfInvoiceAmount() {
        RelativeLayout.LayoutParams paramsForNewLocation = (RelativeLayout.LayoutParams)currencySymbol.getLayoutParams();
        // addRule keeps any other rule already on these params, including one set by
        // placeRightOfInvoiceAmount.
        paramsForNewLocation.addRule(RelativeLayout.LEFT_OF, R.id.invoice_amount);
        // The changed params are set again so the new rule takes effect in layout.
        currencySymbol.setLayoutParams(paramsForNewLocation);
    }

    @Override
    public void placeRightOfInvoiceAmount() {
        RelativeLayout.LayoutParams paramsForNewLocation = (RelativeLayout.LayoutParams)currencySymbol.getLayoutParams();
        // Mirrors the left placement and likewise keeps any LEFT_OF rule already present.
        paramsForNewLocation.addRule(RelativeLayout.RIGHT_OF, R.id.invoice_amount);
        currencySymbol.setLayoutParams(paramsForNewLocation);
    }

    @Override
    public void setRequestAmount(String value) {
        invoiceAmount.setText(value);
    }

    @Override
    public void setRequestCurrencySymbol(String value) {
        currencySymbol.setText(value);
    }

    @Override
    public void setTitlePriceImageAdView(AdSimpleViewModel adSimpleViewModel) {
        this.titlePriceImageAdView.setAd(adSimpleViewModel);
    }

    public P2pPayPalPaymentAmountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public P2pPayPalPaymentAmountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In edit mode nothing is inflated and no presenter is created.
        if(isInEditMode()) {
            return;
        }

        LayoutInflater.from(context).inflate(R.layout.p2p_paypal_payment_amount, this, true);

        requestTitle = (TextView) findViewById(R.id.request_title);
        transactionFeeInfo = (TextView) findViewById(R.id.transaction_fee_info);
        currencySymbol = (TextView) findViewById(R.id.currency_symbol);
        invoiceAmount = (TextView) findViewById(R.id.invoice_amount);

        titlePriceImageAdView = (TitlePriceImageAdView) findViewById(R.id.titlePriceImageAdView);

        // Each view gets its own presenter and its own SupportedCurrency instance.
        presenter = new PaymentRequestPresenter(this, AppConfig.getInstance().getFundingConfig(), new SupportedCurrency());
    }
}
