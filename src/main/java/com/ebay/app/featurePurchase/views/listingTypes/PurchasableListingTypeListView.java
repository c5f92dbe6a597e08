/*
 * Vertical container of listing-type choices that acts like a single-choice group. When one option
 * reports itself checked, every other checked option is cleared, and each check change is
 * forwarded to a FeatureGroupProvider with the ad id and the chosen type. A selection can also
 * arrive from the EventBus as an AdListingTypeSelectedEvent, filtered to the ad set through setAd.
 * Interactive and non-interactive rows are tracked in separate lists alongside the layout's own
 * children. The total is the chosen type's amount, or a scaled zero when nothing is chosen.
 */
package com.ebay.app.featurePurchase.views.listingTypes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.featurePurchase.events.AdListingTypeSelectedEvent;
import com.ebay.app.featurePurchase.models.PurchasableListingType;
import com.ebay.app.featurePurchase.views.FeatureGroupProvider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchasableListingTypeListView extends LinearLayout implements ListingTypeCheckedListener {
    /**
     * Tracks only interactive rows; these are searched for the checked type and have their
     * listeners detached on clear.
     */
    private List<PurchasableListingTypeView> listingTypeViews = new ArrayList<PurchasableListingTypeView>();
    /**
     * Cleared together with the interactive rows in clearListingTypeViews.
     */
    private List<PurchasableListingTypeNonInteractiveView> nonInteractiveViews = new ArrayList<PurchasableListingTypeNonInteractiveView>();
    private FeatureGroupProvider orderListener;
    private Ad ad;

    public PurchasableListingTypeListView(Context context) {
        this(context, null);
    }

    public PurchasableListingTypeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchasableListingTypeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Adds the row both as a child and to the searchable list, so the two stay in step;
     * clearListingTypeViews undoes both.
     */
    public void addListingTypeView(PurchasableListingTypeView item) {
        this.addView(item);
        listingTypeViews.add(item);
    }

    public void addNonInteractiveView(PurchasableListingTypeNonInteractiveView item) {
        this.addView(item);
        nonInteractiveViews.add(item);
    }

    /**
     * Detaches the info and check listeners from each interactive row before dropping the
     * references, then removes all children.
     */
    public void clearListingTypeViews() {
        for (PurchasableListingTypeView view : listingTypeViews) {
            view.setOnInfoClickListener(null);
            view.setOnListingTypeCheckedChangedListener(null);
        }
        listingTypeViews.clear();
        nonInteractiveViews.clear();
        this.removeAllViews();
    }


    /**
     * Reports the current selection, which may be null, to the listener; nothing is sent when no
     * listener is set. setAd must have been called first, because ad.getId is read.
     */
    public void notifyOrderListingTypeChanged(){
        if (orderListener != null){
            orderListener.onAdOrderListingTypeChanged(ad.getId(), getOrderedListingType());
        }
    }

    public void registerToBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterFromBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public int getListingTypeCount() {
        return listingTypeViews.size();
    }

    public PurchasableListingTypeView getListingTypeView(int pos) {
        return listingTypeViews.get(pos);
    }

    /**
     * Returns the type of the first row that is checked and holds a non-null checked type. Returns
     * null when there is none, so callers must handle having no selection.
     */
    public PurchasableListingType getOrderedListingType() {
        for (PurchasableListingTypeView itemView : listingTypeViews) {
            if (itemView.isChecked()) {
                PurchasableListingType selectedType = itemView.getCheckedListingType();
                if (selectedType != null) {
                    return selectedType;
                }
            }
        }
        return null;
    }

    /**
     * With no selection, returns zero at the app's rounding scale; ROUND_UNNECESSARY cannot fail
     * because zero needs no rounding. Example: a scale of 2 gives 0.00.
     */
    public BigDecimal getTotal() {
        if (getOrderedListingType() != null) {
            return getOrderedListingType().getAmount();
        } else {
            return new BigDecimal(0).setScale(FormatUtils.getRoundingScale(), BigDecimal.ROUND_UNNECESSARY);
        }
    }

    /**
     * Not sticky, so only events posted while registered arrive. Events for other ads are ignored,
     * and so is every event before setAd.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdListingTypeSelectedEvent listingTypeSelectedEvent) {
        if (ad != null && ad.getId().equals(listingTypeSelectedEvent.getAdId())) {
            selectListingType(listingTypeSelectedEvent.getListingType());
        }
    }

    /**
     * Finds the row whose listing type equals the requested one, checks it if enabled, records the
     * type and notifies the row's listener. Only the first match is used, and an unknown type
     * changes nothing.
     */
    private void selectListingType(PurchasableListingType listingType) {
        for (PurchasableListingTypeView item : listingTypeViews) {
            if (listingType.equals(item.getListingType())) {
                item.checkIfEnabled();
                item.setCheckedListingType(listingType);
                item.notifyListener(listingType);
                break;
            }
        }
    }

    /**
     * Clears every other checked row; rows whose checked type equals the given one stay checked.
     */
    public void uncheckOtherListingTypes(PurchasableListingType checkedType) {

        for (PurchasableListingTypeView view : listingTypeViews) {
            if (view.isChecked() &&
                    !checkedType.equals(view.getCheckedListingType())) {
                view.clearCheckedType();
            }
        }
    }

    /**
     * Unchecking leaves other rows alone, but both cases report the new selection, which is null
     * once no row is checked.
     */
    @Override
    public void onCheckedChanged(PurchasableListingType checkedType, boolean isChecked) {
        if (isChecked) {
            uncheckOtherListingTypes(checkedType);
        }
        notifyOrderListingTypeChanged();
    }

    public void setAd(Ad ad){
        this.ad = ad;
    }

    public void setOnAdOrderListingTypeChangedListener(FeatureGroupProvider listener){
        this.orderListener = listener;
    }
}
