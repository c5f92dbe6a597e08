package com.ebay.app.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.common.adDetails.views.adproperty.AdPropertyGroupView;
import com.ebay.app.common.adDetails.views.adproperty.ExtendedInfoViewBuilder;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.analytics.AnalyticsUtils;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawAdPropertyGroup;
import com.ebay.app.common.utils.ViewUtils;
import com.drarotor.android.beta.R;

/**
 * this is the fragment for when there is additional information for a product
 * which needs to be retrieved from the server.
 */
public class ExtendedInfoFragment extends BaseFragment implements AdPropertyGroupView.OnGroupViewClickListener {

    private LinearLayout contentArea;
    /**
     * Package-private so ExtendedInfoCallback can map the response directly into it.
     */
    ExtendedInfo extendedInfo;
    private ScrollView scrollArea;
    private Ad ad;

    @Override
    public String getActionBarTitle() {
        return this.extendedInfo.getName();
    }

    public ExtendedInfoFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // "extended_info" is required: onCreateView and getActionBarTitle dereference it
            // without a null check.
            this.extendedInfo = args.getParcelable("extended_info");
            this.ad = args.getParcelable("ad");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restore the state saved in onSaveInstanceState, if any.
        if (savedInstanceState != null) {
            // Saved state overrides the arguments read in onCreate.
            this.extendedInfo = savedInstanceState.getParcelable("extended_info");
            this.ad = savedInstanceState.getParcelable("ad");
        }

        View v = inflater.inflate(R.layout.extended_info_fragment, container, false);
        contentArea = v.findViewById(R.id.content_area);
        this.scrollArea = v.findViewById(R.id.scroll_area);

        // When properties are not loaded yet, the view stays empty and onResume starts the request
        // instead.
        if (this.extendedInfo.arePropertiesLoaded()) {
            //we had already loaded and mapped the properties, now just draw them.
            populatePropertyGroups();
        }

        return v;
    }

    @Override
    public void onNetworkFailureDialogClick(Bundle extras) {
        //just stop the spinner.
        hideProgressBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.extendedInfo != null) {
            // If there isn't a name yet, then don't log a page name
            String name = extendedInfo.getName();
            if (!TextUtils.isEmpty(name)) {
                AnalyticsBuilder builder = new AnalyticsBuilder();
                builder.withAd(ad);
                builder.sendPageView(AnalyticsUtils.getVipStatus(ad) + extendedInfo.getName().replace(" ", ""));
            }

            // If the properties are not yet loaded, load them.
            if (!this.extendedInfo.arePropertiesLoaded()) {
                // Repeats on every resume until the properties report as loaded.
                loadExtendedInfo();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putParcelable("extended_info", extendedInfo);
        bundle.putParcelable("ad", ad);
    }

    /**
     * populates the property groups for this fragment
     */
    final void populatePropertyGroups() {
        // Cleared first so repeated calls, such as a response arriving after the view was redrawn,
        // do not duplicate groups.
        contentArea.removeAllViews();
        ExtendedInfoViewBuilder builder = new ExtendedInfoViewBuilder(getActivity());

        for (RawAdPropertyGroup propertyGroup : this.extendedInfo.getRawAdPropertyGroups()) {
            // The second argument is true only when there is exactly one group.
            contentArea.addView(builder.buildGroup(propertyGroup, this.extendedInfo.getRawAdPropertyGroups().size() == 1, this));
        }
    }

    /**
     * loads the additional group properties from the server.
     */
    private void loadExtendedInfo() {
        ApiServiceImpl.getDefaultInstance().getExtendedInfo(extendedInfo.getPath()).enqueue(new ExtendedInfoCallback(this));

        // Hidden again by the callback on success or failure, or by onNetworkFailureDialogClick.
        showProgressBar();
    }

    @Override
    public void onGroupViewClicked(boolean open, View view) {
        // When a group is opened, scroll so that it comes into view below the action bar
        if (open) {
            int[] location = new int[2];
            view.getLocationInWindow(location);

            int actionBarHeight = ViewUtils.getActionBarHeight(getActivity());
            // Example: scrollY 400, view top in window 900, action bar 150 and view height 100
            // give a target of 400 + 900 - 150 - 100 = 1050.
            int scrollPosition = scrollArea.getScrollY() + location[1] - actionBarHeight - view.getHeight();

            ViewUtils.smoothScrollTo(scrollArea, scrollPosition, 300);
        }
    }
}
