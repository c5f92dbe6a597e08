/*
 * Handles the without-bump-up choice. It closes the modal, then reposts the ad through
 * RepostAdHelper. The arguments carry a nudge_bump_up flag set to true and the bump-up feature.
 */
package com.ebay.app.featurePurchase.activities;

import android.os.Bundle;
import android.view.View;

import com.ebay.app.common.adDetails.RepostAdHelper;

class WithoutBumpUpClickListener implements View.OnClickListener {

    final RepostWithBumpUpActivity activity;

    WithoutBumpUpClickListener(RepostWithBumpUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closeActivity();

        Bundle arguments = new Bundle();
        arguments.putBoolean("nudge_bump_up", true);
        arguments.putParcelable("bump_up", activity.bumpUpFeature);
        new RepostAdHelper(activity.ad).repost(arguments);
    }

}
