/*
 * Spoke label for the location and contact section of the posting form. It shows an address
 * summary built from the posting ad and opens the contact fragment when tapped. The section counts
 * as complete either when editing an ad that already has a location id or when PostAdValidator
 * accepts the ad's contact data. Each time the summary is built, the ad's user email may be
 * overwritten first: a valid existing ad email is kept, otherwise the logged-in account name is
 * used.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.fragments.contactInfo.universal.UniversalContactFragment;
import com.ebay.app.postAd.utils.AdSummaryBuilder;
import com.ebay.app.postAd.utils.PostAdValidator;
import com.ebay.app.userAccount.UserAccountManager;
import com.drarotor.android.beta.R;

public class LocationAndContactSpokeLabelView extends SpokeLabelView {

    public LocationAndContactSpokeLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getHint() {
        return R.string.PostLocationAndContact;
    }

    /* (non-Javadoc)
     * @see com.ebay.app.postAd.views.SpokeLabelView#isComplete()
    */
    @Override
    public boolean isComplete() {
        return isLocationComplete();
    }

    /* (non-Javadoc)
     * @see com.ebay.app.postAd.views.SpokeLabelView#getOnClickListener()
    */
    @Override
    protected OnClickListener getOnClickListener() {
        // isValid() is evaluated when the tap happens, so the fragment is created knowing whether
        // the section validates at that moment.
        return v -> getActivity().pushToStack(UniversalContactFragment.newInstance(isValid()));
    }

    /* (non-Javadoc)
     * @see com.ebay.app.postAd.views.SpokeLabelView#getSpokeSummaryText()
    */
    @Override
    protected String getSpokeSummaryText() {
        // Update the email
        if (shouldUpdateEmail()) {
            getPostingAd().setUserEmail(getUserEmail());
        }
        return new AdSummaryBuilder().getAddressSummary(getPostingAd());
    }

    private boolean shouldUpdateEmail() {
        // The email is refreshed whenever config hides payment; when payment is visible, only if
        // the stored state says email contact is in use.
        return !PostAdConfig.getInstance().isPaymentVisible() || new StateUtils().isUseEmailContact();
    }

    private String getUserEmail() {
        // An ad email that passes FormatUtils.isValidEmail wins; any other value falls back to the
        // logged-in user from UserAccountManager.
        if (FormatUtils.isValidEmail(getPostingAd().getUserEmail())) {
            return getPostingAd().getUserEmail();
        } else {
            return UserAccountManager.getInstance().getLoggedInAsUser();
        }
    }

    private boolean isLocationComplete() {
        // If this is an edit then location will already be set
        boolean isLocationComplete = isEditMode() && !TextUtils.isEmpty(getPostingAd().getLocationId());
        // The || short-circuits, so the validator is only built and run when the edit-mode
        // location shortcut has not already returned true.
        return isLocationComplete || (new PostAdValidator(getMetadata()).isAdContactValid(getPostingAd()));
    }


}
