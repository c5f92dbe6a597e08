package com.ebay.app.p2pPayments.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.p2pPayments.models.P2pInvoice;
import com.ebay.app.p2pPayments.ui.PaymentAmountFragment;
import com.ebay.app.p2pPayments.ui.PaymentReviewFragment;
import com.drarotor.android.beta.R;

/**
 * The seller asks the buyer of a conversation for money: first the amount (an invoice without a
 * payment note, which the amount screen sets), then, in a second screen, the review of the request.
 */
public class P2pInvoiceActivity extends BaseDrawerActivity {

    public static void start(Activity activity, int requestCode, P2pInvoice invoice, String conversationId) {
        Intent intent = new Intent(activity, P2pInvoiceActivity.class);
        intent.putExtra("invoice", invoice);
        intent.putExtra("conversation_id", conversationId);
        intent.putExtra("invoiceRequestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.YouAreRequesting);
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    public BaseFragment getInitialFragment() {
        P2pInvoice invoice = getIntent().getParcelableExtra("invoice");
        int requestCode = getIntent().getIntExtra("invoiceRequestCode", 1000);
        return invoice == null || TextUtils.isEmpty(invoice.getPaymentNote())
                ? PaymentAmountFragment.newInstance(requestCode) : new PaymentReviewFragment();
    }

    /**
     * The request made in the review screen ends the amount screen too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == getIntent().getIntExtra("invoiceRequestCode", 1000)) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
