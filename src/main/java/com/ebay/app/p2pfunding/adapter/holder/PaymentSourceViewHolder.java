/*
 * Holds the label and icon views of one funding-option row. It receives the label text through the
 * FundingOptionsListener interface and picks the icon from the funding source's payment type. Card
 * and PayPal-credit types share one icon, bank accounts get their own, and any other type falls
 * back to an unknown-card icon.
 */
package com.ebay.app.p2pfunding.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.p2pPayments.models.P2pFundingSource;
import com.ebay.app.p2pPayments.views.payment.FundingOptionsAdapter;
import com.drarotor.android.beta.R;

/**
 * Show the details of a payment source
 */
public class PaymentSourceViewHolder extends RecyclerView.ViewHolder implements FundingOptionsAdapter.FundingOptionsListener {
    private final TextView label;
    private final ImageView icon;

    public PaymentSourceViewHolder(View itemView) {
        // The views are looked up once here and reused every time the row is rebound with a
        // different option.
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.paymentType);
        label = (TextView) itemView.findViewById(R.id.paymentHolderLabel);
    }

    @Override
    public void setLabel(String label) {
        this.label.setText(label);
    }

    /**
     * Indicate how the buyer will pay
     * @param paymentType type of the funding source
     */
    public void bindPaymentType(P2pFundingSource.PaymentType paymentType) {
        // paymentType must not be null, because a switch on a null enum throws a
        // NullPointerException.
        switch (paymentType) {
            case PAYMENT_CARD:
                // Each branch tints its drawable with the same secondary text color, so only the
                // image changes between types.
                icon.setImageDrawable(ViewUtils.getTintedDrawableWithColor(R.drawable.ic_credit_source, R.color.textSecondaryLightBackground));
                break;

            case BANK_ACCOUNT:
                icon.setImageDrawable(ViewUtils.getTintedDrawableWithColor(R.drawable.ic_bank_source, R.color.textSecondaryLightBackground));
                break;

            // PAYPAL_CREDIT shows the same credit drawable as PAYMENT_CARD.
            case PAYPAL_CREDIT:
                icon.setImageDrawable(ViewUtils.getTintedDrawableWithColor(R.drawable.ic_credit_source, R.color.textSecondaryLightBackground));
                break;

            // Any type without its own case, including ones added to the enum later, gets the
            // unknown-card icon.
            default:
                icon.setImageDrawable(ViewUtils.getTintedDrawableWithColor(R.drawable.ic_unknown_credit_card, R.color.textSecondaryLightBackground));
                break;
        }
    }
}
