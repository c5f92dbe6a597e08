/*
 * Shows share buttons for an ad according to which of four share apps are installed.
 * showShareButtons checks each package, sets every button's visibility in the AdShare view and
 * shows the section, or hides the whole section when none is installed. Each visible button gets a
 * ShareClickListener. That listener calls startShare, which launches the ShareUtils share intent
 * targeted at that app's package.
 */
package com.ebay.app.myAds.views.performance;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.ShareUtils;
import com.ebay.app.myAds.views.AdShare;
import com.drarotor.android.beta.R;

/**
 * Visibility rules:
 * <p/>
 * Each of FB, FB Messenger, Whatsapp and Twitter is shown only if it is installed.
 * <p/>
 * The whole share section is hidden if none of them is installed.
 */
public class ShareButtonsPresenter {

    private AdShare shareView;

    private Context context;

    public ShareButtonsPresenter(Context context, AdShare shareView) {
        this.shareView = shareView;
        this.context = context;
    }

    public void showShareButtons(Ad ad) {

        boolean hasFb = FormatUtils.isPackageInstalled("com.facebook.katana");
        boolean hasFbMessenger = FormatUtils.isPackageInstalled("com.facebook.orca");
        boolean hasTwitter = FormatUtils.isPackageInstalled("com.twitter.android");
        boolean hasWhatsapp = FormatUtils.isPackageInstalled("com.whatsapp");
        // Non-short-circuit | is used, but all four checks have already run, so the result equals
        // ||.
        boolean hasAnyShareApps = hasFb | hasFbMessenger | hasTwitter | hasWhatsapp;


        if (hasAnyShareApps) {
            // Every button is set up, including absent apps, so missing apps get their button
            // hidden. Each package name must match its check above.
            setupShareButton(ad, hasFb, R.id.facebook_button, "com.facebook.katana");
            setupShareButton(ad, hasFbMessenger, R.id.fb_messenger_button, "com.facebook.orca");
            setupShareButton(ad, hasTwitter, R.id.twitter_button, "com.twitter.android");
            setupShareButton(ad, hasWhatsapp, R.id.whatsapp_button, "com.whatsapp");

            shareView.setVisibility(View.VISIBLE);
        } else {

            shareView.setVisibility(View.GONE);
        }
    }

    private void setupShareButton(Ad ad, final boolean visibility, int actionId, String packageName) {
        // Each id must exist inside shareView and be an ImageView, otherwise this throws.
        ImageView button = (ImageView) shareView.findViewById(actionId);
        button.setVisibility(visibility ? View.VISIBLE : View.GONE);
        // Only visible buttons get a new listener; a hidden button keeps whatever listener an
        // earlier call gave it.
        if (visibility) {
            button.setOnClickListener(new ShareClickListener(this, ad, packageName));
        }
    }

    final void startShare(Ad ad, String packageName) {
        // The activity is started from the context passed to the constructor.
        Intent intent = ShareUtils.createShareIntent(ad, packageName);

        context.startActivity(intent);
    }
}
