/*
 * Drives the invoice review screen: showInvoice fills the view's primary, secondary and tertiary
 * texts, and requestInvoice submits the payment request. Each text branches on whether the fee
 * config reports refund support; in that case calculateFees first derives the fee fields that the
 * message builders format, otherwise fixed no-fee strings are shown. The two link spans call back
 * into openTermsPage and openFeesPage, and InvoiceRequestCallback reports request results to the
 * view. Request callbacks are tracked in a CompositeDisposable that onStart replaces and onStop
 * clears.
 */
package com.ebay.app.p2pPayments.invoice;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.View;

import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.PriceFormatter;
import com.ebay.app.p2pfunding.paypal.PayPalConfig;
import com.ebay.app.p2pfunding.paypal.PayPalUrls;
import com.ebay.app.nudge.InvoiceAdModel;
import com.ebay.app.p2pPayments.ui.PaymentReviewView;
import com.ebay.app.p2pPayments.models.P2pInvoice;
import com.ebay.app.p2pPayments.models.P2pPaymentRecord;
import com.ebay.app.p2pPayments.repositories.P2pInvoiceRepository;
import com.drarotor.android.beta.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Single;

import java.math.BigDecimal;

import app.logging.AppLog;

import org.greenrobot.eventbus.EventBus;

public class P2pInvoicePresenter {

    private static final String TAG = AppLog.tagFor(P2pInvoicePresenter.class);

    final PaymentReviewView view;
    private final P2pInvoice invoice;
    final CoreApplication resources;
    private final PayPalUrls links;
    private final AdSimpleViewModel adViewModel;
    private final PayPalConfig fees;
    /**
     * Starts non-null, so requestInvoice can add to it even before onStart has replaced it.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();
    private BigDecimal fixedFee;
    private BigDecimal percentFee;
    private BigDecimal sellerReceives;
    private BigDecimal amount;
    private final String amountText;
    private String currencySymbol;

    /**
     * Sets the fields the message builders read, so it must run before them. The invoice stores
     * its amount as digits without a point, so formatAmountText rebuilds the decimal string for
     * both the BigDecimal parse and the config's percentage-fee calculation.
     */
    private void calculateFees() {
        fixedFee = fees.getMinAmount();

        try {
            amount = new BigDecimal(formatAmountText());
        } catch (NumberFormatException e) {
            Log.e(TAG, "Entered amount is not a number");
        }

        percentFee = fees.parseAmount(formatAmountText());

        // The seller's share subtracts only the percentage fee and is rounded to cents half up;
        // for example, 12.50 - 0.365 = 12.135 becomes 12.14.
        sellerReceives = amount.subtract(percentFee);
        sellerReceives = sellerReceives.setScale(2, BigDecimal.ROUND_HALF_UP);
     }

    private String buildPrimaryMessage() {
        return String.format(
                resources.getString(R.string.P2pInvoicePrimaryMessageWithFees),
                fees.getFeeAmount(),
                PriceFormatter.formatDecimal(fixedFee),
                PriceFormatter.formatDecimal(percentFee)
        );
    }

    private String buildSecondaryMessage() {
        return String.format(
                resources.getString(R.string.P2pInvoiceSecondaryMessageWithFees),
                PriceFormatter.formatDecimalWithSymbol(sellerReceives,
                        currencySymbol
                )
        );
    }

    /**
     * Inserts a point before the last two characters, so "1250" gives "12.50". This reverses the
     * digit stripping in PaymentAmountPresenter.submit.
     */
    private String formatAmountText() {
        String invoiceAmount = invoice.getAmount();
        int numberOfDigits = invoiceAmount.length();
        return String.format("%s.%s",
                invoiceAmount.substring(0, numberOfDigits - 2),
                invoiceAmount.substring(numberOfDigits - 2));
    }

    /**
     * The tertiary text, and the secondary text when refunds are unsupported, add this link text
     * after a space as their clickable tail.
     */
    private void showTermsText() {
        String termsLinkText = resources.getString(R.string.SeeTerms);
        SpannableString spannableString =  new SpannableString(termsLinkText);
        addFeesText(spannableString);
        addTertiaryText(spannableString);
    }

    public void initSubscriptions() {
        subscriptions = new CompositeDisposable();
    }

    public void onStart() {
        initSubscriptions();
    }

    public void onResume() {
        showInvoice();
    }

    public void onStop() {
        disposeSubscriptions();
    }

    public void disposeSubscriptions() {
        subscriptions.clear();
    }


    /**
     * When refunds are supported, the secondary text is the computed seller-receives message.
     * Otherwise it is the no-fee message followed by the link text, with a TermsLinkSpan covering
     * the link part.
     */
    private void addFeesText(SpannableString spannableString) {
        TermsLinkSpan termsLink = new TermsLinkSpan(this);
        if (fees.isRefundSupported()) {
            String secondaryFeeText = buildSecondaryMessage();
            view.setSecondaryText(secondaryFeeText);
        } else {
            String secondaryFeeTextNoFees = resources.getString(R.string.P2pInvoiceSecondaryMessageNoFees);
            SpannableString secondaryFeeText = new SpannableString(String.format("%s %s", secondaryFeeTextNoFees, spannableString));
            // The span starts one character past the no-fee message to skip the joining space, and
            // it runs to the end, so only the appended link text is clickable.
            secondaryFeeText.setSpan(termsLink, secondaryFeeTextNoFees.length() + 1, secondaryFeeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setSecondaryText(secondaryFeeText);
        }
    }


    /**
     * Runs on every onResume, so the fees and texts are recomputed each time the screen returns.
     */
    public void showInvoice() {
        // A sticky post keeps the latest invoice and ad on the bus, so subscribers that register
        // later still receive them.
        EventBus.getDefault().postSticky(new InvoiceAdModel(invoice, adViewModel));

        if (fees.isRefundSupported()) {
            calculateFees();
            String primaryText = buildPrimaryMessage();
            view.setPrimaryLabel(primaryText);
        } else {
            String primaryTextNoFees = resources.getString(R.string.P2pInvoicePrimaryTextNoFees);
            view.setPrimaryText(primaryTextNoFees);
        }

        // This must come after calculateFees, because in the refund case buildSecondaryMessage
        // reads sellerReceives.
        showTermsText();
    }

    public P2pInvoicePresenter(PaymentReviewView view, CoreApplication resources, PayPalConfig fees,
                               PayPalUrls links, P2pInvoice invoice, String amountText) {
        this.view = view;
        this.resources = resources;
        this.fees = fees;
        this.links = links;
        this.invoice = invoice;
        adViewModel = invoice.getAd();
        this.currencySymbol = SupportedCurrency.convertCurrencyCodeToSymbol(invoice.getCurrency());
        this.amountText = amountText;
    }

    /**
     * The tertiary text is always built: the tertiary message plus the link text, with a
     * FeesLinkSpan over the link part.
     */
    private void addTertiaryText(SpannableString spannableString) {
        FeesLinkSpan feeLink = new FeesLinkSpan(this);
        String tertiaryFeeTextNoFees = resources.getString(R.string.P2pInvoiceTertiaryMessage);
        SpannableString tertiaryFeeText = new SpannableString(String.format("%s %s", tertiaryFeeTextNoFees, spannableString));
        tertiaryFeeText.setSpan(feeLink, tertiaryFeeTextNoFees.length() + 1, tertiaryFeeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //second parameter +1 because of the space after tertiaryFeeTextNoFees and before the 'see details' part
        view.setTertiaryText(tertiaryFeeText);
    }

    /**
     * The button is disabled before subscribing so it cannot be tapped again while the request is
     * pending; InvoiceRequestCallback re-enables it on success or error. The callback is added to
     * subscriptions so that onStop disposes it.
     */
    public void requestInvoice() {
        view.setRequestButtonEnabled(false);

        Single<P2pPaymentRecord> request = P2pInvoiceRepository.getInstance().requestPayment(invoice, amountText);
        InvoiceRequestCallback callback = new InvoiceRequestCallback(this);
        request.subscribe(callback);
        subscriptions.add(callback);
    }

    void openTermsPage(View container) {
        Intent linkIntent = new Intent(Intent.ACTION_VIEW);
        linkIntent.setData(Uri.parse(links.getProtectionUrl()));
        container.getContext().startActivity(linkIntent);
    }

    /**
     * With refund support it opens the terms URL; otherwise it opens the transaction-fees URL.
     */
    void openFeesPage(View container) {
        Intent linkIntent = new Intent(Intent.ACTION_VIEW);

        if (fees.isRefundSupported()) {
            linkIntent.setData(Uri.parse(links.getTermsUrl()));
        } else {
            linkIntent.setData(Uri.parse(links.getTransactionFeesUrl()));
        }

        container.getContext().startActivity(linkIntent);
    }
}
