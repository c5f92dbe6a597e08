/*
 * Handles the ad-type radio pair of the required details section by hiding the keyboard, marking
 * the section edited, then setting the ad type and posting a FlagEvent.
 */
package com.ebay.app.postAd.views;

import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.userAccount.event.FlagEvent;

import org.greenrobot.eventbus.EventBus;

class RequiredDetailsRadioListener implements TwoRadiosPropertyView.RadioClickedListener {

    final PostAdRequiredDetailsView requiredDetailsView;

    RequiredDetailsRadioListener(PostAdRequiredDetailsView requiredDetailsView) {
        this.requiredDetailsView = requiredDetailsView;
    }

    @Override
    public void onRadioClicked(int choice) {

        ViewUtils.hideKeyboard(requiredDetailsView.getActivity());

        requiredDetailsView.onSectionEdited();
        // Choice 1 maps to OFFERED with FlagEvent(true) and choice 2 to WANTED with
        // FlagEvent(false); any other value changes nothing beyond the earlier onSectionEdited
        // call.
        switch (choice) {
            case 1:
                requiredDetailsView.getPostingAd().setAdType("OFFERED");
                requiredDetailsView.setEdited(true);
                EventBus.getDefault().post(new FlagEvent(true));
                break;
            case 2:
                requiredDetailsView.getPostingAd().setAdType("WANTED");
                requiredDetailsView.setEdited(true);
                EventBus.getDefault().post(new FlagEvent(false));
                break;
        }
    }
}
