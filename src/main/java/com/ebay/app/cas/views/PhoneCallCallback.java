/*
 * Receives the result of the phone contact request that the layout starts for one ad. It turns
 * that result into a dial, a toast or the EULA dialog.
 */
package com.ebay.app.cas.views;

import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.EulaDialogHelper;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.contactPoster.actions.ContactAction;
import com.drarotor.android.beta.R;

class PhoneCallCallback implements ContactAction.ContactListener {

    final AdDetailsCasLayout layout;
    final Ad ad;

    PhoneCallCallback(AdDetailsCasLayout layout, Ad ad) {
        this.layout = layout;
        this.ad = ad;
    }

    @Override
    public void onUriReady(Uri uri) {
        // A null URI is ignored without any dial or toast.
        if (uri != null) {
            layout.dialPhone(uri, ad);
        }
    }

    @Override
    public void onFailed() {
        ViewUtils.showToastRes(R.string.PhoneNumberNotAvailable, Toast.LENGTH_LONG);
    }

    /**
     * No loading indicator is shown while the number is fetched.
     */
    @Override
    public void onLoading() {

    }

    @Override
    public void onSkipped() {
        // The cast requires the layout's context to be a FragmentActivity. Any other context
        // throws ClassCastException here.
        new EulaDialogHelper().showEula((FragmentActivity) layout.getContext());
    }
}
