/*
 * Manages the area inside an ad view where a listing type list is placed. The constructor inflates
 * the stub if it is still present and finds the layout and scroll view. showListingTypes then asks
 * the presenter for a new list and swaps it into the layout. The remaining methods act on the
 * current list or the scroll view, and each one guards against that being null.
 */
package com.ebay.app.featurePurchase.views.listingTypes;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PurchasableListingType;
import com.ebay.app.featurePurchase.views.FeatureGroupProvider;
import com.drarotor.android.beta.R;

import java.util.List;

public class PromotedListingTypeContainer {
    private LinearLayout listLayout;
    private PurchasableListingTypeListView listingTypeView;
    private ScrollView scrollContainer;
    private ListingTypeListPresenter presenter;

    public PromotedListingTypeContainer(View adView, ListingTypeListPresenter presenter) {
        ViewStub stub = (ViewStub) adView.findViewById(R.id.promote_listing_type_container);
        // A ViewStub removes itself from the hierarchy once inflated. A later lookup on the same
        // view therefore finds nothing here and reuses the already inflated layout.
        if (stub != null) {
            stub.inflate();
        }
        listLayout = (LinearLayout) adView.findViewById(R.id.listing_type_layout);
        scrollContainer = (ScrollView) adView.findViewById(R.id.promote_listing_type_container_inflated);
        this.presenter = presenter;
    }

    public void showListingTypes(Ad ad,
                                 List<PurchasableListingType> listingTypes,
                                 PurchasableListingType selectedListingType,
                                 boolean isSingleSetListingTypeView,
                                 FeatureGroupProvider featureGroupProvider) {
        // isSingleSetListingTypeView is passed as allowSelections, so it decides whether the rows
        // are interactive.
        listingTypeView = presenter.createListingTypeList(ad,
                listingTypes,
                selectedListingType,
                isSingleSetListingTypeView,
                featureGroupProvider);
        // Only the newest list stays in the layout.
        listLayout.removeAllViews();
        listLayout.addView(listingTypeView);
    }

    public void scrollToBottom() {
        if (listingTypeView != null) {
            // Scrolls the whole scroll view to its end, not just the list.
            scrollContainer.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }

    public void refreshListingTypes() {
        if (listingTypeView != null) {
            listingTypeView.unregisterFromBus();
        }
    }

    public void clearListingTypes() {
        if (listingTypeView != null) {
            listingTypeView.registerToBus();
        }
    }

    public void setBottomMargin(int bottomMargin) {
        if (scrollContainer != null) {
            // Assumes the scroll view's parent is a FrameLayout; other layout params would throw
            // ClassCastException.
            FrameLayout.LayoutParams scrollParams = (FrameLayout.LayoutParams) scrollContainer.getLayoutParams();
            scrollParams.setMargins(0, 0, 0, bottomMargin);
            scrollContainer.requestLayout();
        }
    }
}
