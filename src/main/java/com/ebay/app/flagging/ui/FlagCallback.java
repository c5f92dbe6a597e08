package com.ebay.app.flagging.ui;

import android.widget.Toast;

import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.ApiCallback;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.base.BaseFragment;
import com.drarotor.android.beta.R;

/**
 * This class represents how to handle the body of the flag ad callback
 */
class FlagCallback implements ApiCallback<Void> {
    final FlagAdDialogFragment fragment;
    final String reasonId;

    /**
     * Constructor defines the FlagAdDialogFragment object and the ad reason id
     *
     * @param fragment FlagAdDialogFragment in context
     * @param reasonId The ad reason id
     */
    FlagCallback(FlagAdDialogFragment fragment, String reasonId) {
        this.fragment = fragment;
        this.reasonId = reasonId;
    }

    @Override
    public void onSuccess(Void result) {
        ViewUtils.showToast(fragment.listener.getString(R.string.adFlaggedSuccessfully), Toast.LENGTH_SHORT);
        // reasonId becomes the event label for both success and failure.
        FlagAdDialogFragment.sendReportEvent(fragment.ad, null, "ReportAdSuccess", reasonId);
    }

    @Override
    public void onError(ApiError error) {
        // A parent fragment, when present, must be a BaseFragment, or the cast throws.
        if (fragment.getParentFragment() != null) {
            ((BaseFragment) fragment.getParentFragment()).showNoNetworkSnackBar();
        }
        FlagAdDialogFragment.sendReportEvent(fragment.ad, null, "ReportAdFail", reasonId);
    }
}
