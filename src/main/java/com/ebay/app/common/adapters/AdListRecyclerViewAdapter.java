/*
 * Adapts a mixed list of ads and non-ad rows, such as nudges, info rows and sponsored slots, for a
 * RecyclerView. getItemViewType maps each item's provider to a DisplayType ordinal, and
 * onCreateViewHolder maps the ordinal back to a layout and holder. onBindViewHolder then binds the
 * item at that position. mAdList is the single backing list: every add or remove method changes it
 * and sends the matching notify call. When canLoadMore is true and the list is not empty, a
 * loading row follows the items. Activation is limited to classified-type providers, and resume,
 * pause and destroy are passed to every item.
 */
package com.ebay.app.common.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.adapters.adlist.AdViewHolder;
import com.ebay.app.common.adapters.adlist.BaseAdHolder;
import com.ebay.app.common.adapters.adlist.ExtendedSearchInfoHolder;
import com.ebay.app.common.adapters.adlist.InfoHolder;
import com.ebay.app.common.adapters.adlist.LoadingIndicatorHolder;
import com.ebay.app.common.adapters.adlist.NudgeHolder;
import com.ebay.app.common.adapters.adlist.PaypalNudgeViewHolder;
import com.ebay.app.common.adapters.adlist.SaveSearchNudgeViewHolder;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.externalPartner.adapters.TreebayAdViewHolder;
import com.ebay.app.externalPartner.adapters.ZipRecruiterAdViewHolder;
import com.ebay.app.adverts.adapters.holders.EmptyAdHolder;
import com.ebay.app.prebid.listing.SponsoredAdViewHolder;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.sponsoredAd.models.SponsoredAdParams;
import app.logging.AppLog;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.List;

public class AdListRecyclerViewAdapter extends BaseRecyclerViewAdapter<BaseAdHolder, AdInterface> {


    public static final String TAG = AppLog.tagFor(AdListRecyclerViewAdapter.class);

    /**
     * Stays NONE unless a subclass assigns it, since nothing here sets it.
     */
    protected PageType mPageType = PageType.NONE;
    protected Context mContext;
    protected SearchParameters mSearchParameters;
    protected SponsoredAdParams mDfpParamData;
    protected BaseRecyclerViewAdapter.ItemClickListener mItemInteractionListener;
    protected RecyclerView mRecyclerView;
    /**
     * Created by clearAdList during the first setData. All positions below index into it, apart
     * from the trailing loading row.
     */
    public List<AdInterface> mAdList;
    private BaseFragment mContainingFragment;
    /**
     * The view type used for any item whose provider has no specific case in getItemViewType, such
     * as plain classified ads.
     */
    private DisplayType mDisplayType;
    /**
     * Owned by this adapter and attached to each RecyclerView it is added to, so the sponsored-ad
     * limit set below always applies.
     */
    private RecyclerView.RecycledViewPool mRecycledViewPool;

    public enum PageType {
        SRP,
        POA,
        SAVED_SEARCH,
        FAVORITES,
        NONE
    }

    public enum DisplayType {
        AD_LIST_CARD,
        LOADING_INDICATOR,
        TREEBAY_AD,
        ZIP_RECRUITER_AD,
        EMPTY,
        AD_STRIPE_TILE,
        INFO,
        EXTENDED_SEARCH_INFO,
        HOME_SCREEN_STRIPE_IN_CARD,
        HOME_SCREEN_STRIPE_WITH_PRICE_IN_CARD,
        HOME_SCREEN_LIST_IN_CARD,
        HOME_SCREEN_IMAGE_TRIPTYCH,
        HOME_SCREEN_IMAGE_IN_CARD,
        HOME_FEED_STRIPE_IN_CARD,
        HOME_FEED_VIEW_MORE_CARD,
        NUDGE,
        MY_ADS_PAYPAL_NUDGE,
        SPONSORED_AD,
        LIBERTY_SPONSORED_AD,
        SAVED_SEARCH_NUDGE
    }

    /**
     * Creates a new adapter to display a list of ads.
     * @param fragment container for displaying the ads.
     * @param list that provides ads to populate the view.
     */
    public AdListRecyclerViewAdapter(BaseFragment fragment, List<Ad> list, DisplayType displayType, BaseRecyclerViewAdapter.ActivationMode activationMode) {
        // Uses the fragment as the click listener and passes a pool size of 20.
        this(fragment.getActivity(), fragment, list, displayType, activationMode, 20);
    }

    public AdListRecyclerViewAdapter(Activity context,
                                        BaseRecyclerViewAdapter.ItemClickListener clickListener,
                                        List<? extends AdInterface> list, DisplayType displayType,
                                        BaseRecyclerViewAdapter.ActivationMode activationMode, int recyclerPoolSize) {
        super(activationMode);
        mContext = context;
        mDisplayType = displayType;
        mRecycledViewPool = new RecyclerView.RecycledViewPool();

        // sponsored ad views are never kept in the pool
        mRecycledViewPool.setMaxRecycledViews(DisplayType.SPONSORED_AD.ordinal(), 0);
        this.mItemInteractionListener = clickListener;
        // Runs in the constructor, so mAdList exists as soon as the adapter is built.
        setData(list);
    }

    public AdListRecyclerViewAdapter(Activity activity,
                                      BaseFragment fragment,
                                      List<? extends AdInterface> list,
                                      DisplayType displayType,
                                      BaseRecyclerViewAdapter.ActivationMode activationMode, int recyclerPoolSize) {
        // The fragment is cast to ItemClickListener, so passing a fragment that does not implement
        // it throws ClassCastException.
        this(activity, (BaseRecyclerViewAdapter.ItemClickListener) fragment, list, displayType, activationMode, recyclerPoolSize);
        mContainingFragment = fragment;
    }

    @Override
    protected List<AdInterface> getDataList() {
        return mAdList;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // Swaps in the adapter's own pool, so the zero-size limit for sponsored views takes effect
        // in this RecyclerView.
        mRecyclerView.setRecycledViewPool(mRecycledViewPool);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    @Override
    public int getItemViewType(int position) {
        // The loading row takes the last position. With 10 items and canLoadMore true, position 10
        // is LOADING_INDICATOR and positions 0 to 9 map through their providers.
        if (canLoadMore() && position == getItemCount() - 1) {
            return DisplayType.LOADING_INDICATOR.ordinal();
        }
        switch(getItemAtPosition(position).getAdProvider()) {
            case LIBERTY_AD:
                return DisplayType.LIBERTY_SPONSORED_AD.ordinal();
            case SPONSORED_AD:
                return DisplayType.SPONSORED_AD.ordinal();
            case INFO:
                return DisplayType.INFO.ordinal();
            case TREEBAY_AD:
                return DisplayType.TREEBAY_AD.ordinal();
            case ZIP_RECRUITER_AD:
                return DisplayType.ZIP_RECRUITER_AD.ordinal();
            case EXTENDED_SEARCH_INFO:
                return DisplayType.EXTENDED_SEARCH_INFO.ordinal();
            case NUDGE:
                return DisplayType.NUDGE.ordinal();
            case MY_ADS_PAYPAL_NUDGE:
                return DisplayType.MY_ADS_PAYPAL_NUDGE.ordinal();
            case SAVE_SEARCH_NUDGE:
                return DisplayType.SAVED_SEARCH_NUDGE.ordinal();
            case EMPTY:
                return DisplayType.EMPTY.ordinal();
            default:
                // Providers without a case here, such as CLASSIFIED, use the adapter's configured
                // display type.
                return mDisplayType.ordinal();
        }
    }

    @Override
    public BaseAdHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = null;
        // viewType is always a DisplayType ordinal from getItemViewType, so indexing values()
        // turns it back into the enum.
        switch (DisplayType.values()[viewType]) {
            case LOADING_INDICATOR:
                View loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.loading_more_footer, parent, false);
                return new LoadingIndicatorHolder(loadMoreView);

            case TREEBAY_AD:
                View treebayAdRowView = LayoutInflater.from(mContext).inflate(R.layout.ad_list_card, parent, false);
                return new TreebayAdViewHolder(treebayAdRowView, AdListRecyclerViewAdapter.this, mItemInteractionListener);
            case ZIP_RECRUITER_AD:
                View zipRecruiterAdRowView = LayoutInflater.from(mContext).inflate(R.layout.zip_recruiter_ad_card, parent, false);
                return new ZipRecruiterAdViewHolder(zipRecruiterAdRowView, AdListRecyclerViewAdapter.this, mItemInteractionListener);
            case INFO:
                View infoRowView = LayoutInflater.from(mContext).inflate(R.layout.ad_list_info, parent, false);
                return new InfoHolder(infoRowView);

            case EXTENDED_SEARCH_INFO:
                View extendedSearchInfoRowView = LayoutInflater.from(mContext).inflate(R.layout.ad_list_extended_search_info, parent, false);
                return new ExtendedSearchInfoHolder(extendedSearchInfoRowView);

            // AD_LIST_CARD inflates a card and breaks out to getClassifiedAdHolder. Types without
            // a case, such as the home-screen ones, reach it with a null rowView.
            case AD_LIST_CARD:
                rowView = LayoutInflater.from(mContext).inflate(R.layout.ad_list_card, parent, false);
                break;
            case NUDGE:
                rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nudge_card, parent, false);
                return new NudgeHolder(rowView);
            case MY_ADS_PAYPAL_NUDGE:
                rowView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_ads_paypal_nudge, parent, false);
                return new PaypalNudgeViewHolder(rowView);

            case SPONSORED_AD:
            case LIBERTY_SPONSORED_AD:
                // Both sponsored types get an empty FrameLayout as a container instead of an
                // inflated layout.
                return new SponsoredAdViewHolder(new FrameLayout(mContext));
            case SAVED_SEARCH_NUDGE:
                rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_list_save_search_card, parent, false);
                return new SaveSearchNudgeViewHolder(rowView);
            case EMPTY:
                return new EmptyAdHolder(new View(mContext));
            default:
                break;
        }
        return getClassifiedAdHolder(rowView, mItemInteractionListener);
    }

    /**
     * Protected so subclasses can supply their own classified-ad holder for the rows that fall
     * through the switch.
     */
    protected AdViewHolder getClassifiedAdHolder(View rowView, BaseRecyclerViewAdapter.ItemClickListener itemClickListener){
        return new AdViewHolder<AdListRecyclerViewAdapter>(rowView, AdListRecyclerViewAdapter.this, itemClickListener);
    }

    @Override
    public void onBindViewHolder(BaseAdHolder holder, final int position) {
        // The loading row has no list entry, so its holder is bound with null.
        if (position < mAdList.size()){
            holder.bind(mAdList.get(position));
        } else {
            holder.bind(null);
        }
        // The base class binding runs after the holder has its item, and the analytics hook runs
        // last.
        super.onBindViewHolder(holder, position);
        sendApptentiveEvent(position);

    }

    @Override
    public void onViewAttachedToWindow(BaseAdHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Lets each holder react as its row enters and leaves the window.
        holder.onShown();
    }

    @Override
    public void onViewDetachedFromWindow(BaseAdHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onHidden();
    }

    @Override
    public void onViewRecycled(BaseAdHolder holder) {
        holder.onRecycle();
        // A recycled SPONSORED_AD holder that still has an adapter position (not -1) is
        // re-attached to its item. LIBERTY_SPONSORED_AD holders are not.
        if (holder.getDisplayType() ==  DisplayType.SPONSORED_AD && holder.getAdapterPosition() != -1) {
            holder.onAdAttached(mAdList.get(holder.getAdapterPosition()));
        }
    }

    /**
     * Prevent the passed in line item from being clicked if it is not a classified ad.
     */
    @Override
    public void toggleActivation(int position) {
        // Rows such as nudges, info rows, sponsored slots and the loading row are ignored. Only
        // classified-type items can be toggled.
        if (!isClassifiedAd(position)) {
            return;
        }
        super.toggleActivation(position);
    }

    /**
     * Prevent the passed in line item from being activated if it is not a classified ad.
     */
    @Override
    public void setActivated(int position, boolean command) {
        if (!isClassifiedAd(position)) {
            return;
        }
        super.setActivated(position, command);
    }

    private boolean isClassifiedAd(int position) {
        // Positions outside the real items, including the loading row, are never classified.
        if (!isValidPosition(position)) {
            return false;
        }
        AdInterface.AdProvider adProvider = getItemAtPosition(position).getAdProvider();
        return adProvider == AdInterface.AdProvider.CLASSIFIED ||
                        adProvider == AdInterface.AdProvider.TREEBAY_AD ||
                        adProvider == AdInterface.AdProvider.CAS_AD ||
                        adProvider == AdInterface.AdProvider.ZIP_RECRUITER_AD ||
                        adProvider == AdInterface.AdProvider.EBAY_AD;
    }

    /**
     * Whether another page can be loaded; while it can, a loading footer follows the items.
     * Lists that page override this.
     */
    public boolean canLoadMore() {
        return false;
    }

    @Override
    public int getItemCount() {
        int count = getActualItemCount();
        // The loading row is added only to a non-empty list: 10 items give 11, and 0 items give 0
        // even when more can be loaded.
        return canLoadMore() && count > 0 ? count + 1 : count;
    }

    public AdInterface getItemAtPosition(int position) {
        if (isValidPosition(position)) {
            return mAdList.get(position);
        }

        return null;
    }

    public void add(AdInterface ad) {
        int size = mAdList.size();
        // An item already present (per equals) is ignored. A new item goes to the end at the old
        // size index.
        if(!mAdList.contains(ad)) {
            mAdList.add(ad);
            notifyItemInserted(size);
        }
    }

    public void addAtPosition(AdInterface ad, int position) {
        // No duplicate check here. The position must be between 0 and the size, or the list throws
        // IndexOutOfBoundsException.
        mAdList.add(position, ad);
        notifyItemInserted(position);
    }

    public void remove(AdInterface ad) {
        // The index is taken before removal. remove(Object) drops the first equal element, which
        // is the same index indexOf found, so the notification matches.
        int adIndex = mAdList.indexOf(ad);
        if (mAdList.remove(ad)) {
            notifyItemRemoved(adIndex);
        }
    }

    public void removeAllAds() {
        int size = mAdList.size();
        mAdList.clear();
        // Notifies the whole old range as removed. An empty list notifies a zero-length range.
        notifyItemRangeRemoved(0, size);
    }

    public void resume() {
        // Lifecycle calls are forwarded to every item in list order, and skipped while no list
        // exists.
        if (mAdList != null) {
            final int size = mAdList.size();
            for (int i = 0; i < size; i++) {
                mAdList.get(i).resume();
            }
        }
    }

    public void pause() {
        if (mAdList != null) {
            final int size = mAdList.size();
            for (int i = 0; i < size; i++) {
                mAdList.get(i).pause();
            }
        }
    }

    public void destroy() {
        if (mAdList != null) {
            final int size = mAdList.size();
            for (int i = 0; i < size; i++) {
                mAdList.get(i).destroy();
            }
        }
    }

    protected void setData(List<? extends AdInterface> data) {
        // Existing items are removed with their own notification first, then the new items are
        // added followed by a full data-set change.
        clearAdList();
        mAdList.addAll(data);
        notifyDataSetChanged();
    }

    protected void clearAdList(){
        // Creates the list on first use. Otherwise it empties only a non-empty list, so an empty
        // one sends no notification.
        if (mAdList == null) {
            mAdList = new ArrayList<>();
        } else if (mAdList.size() > 0) {
            removeAllAds();
        }
    }

    protected boolean isAd(AdInterface.AdProvider adProvider, int position) {
        if (isValidPosition(position)) {
            AdInterface ad = getItemAtPosition(position);
            return ad.getAdProvider() == adProvider;
        }
        return false;
    }

    public boolean isValidPosition(int position) {
        // Valid positions cover only real items, so the loading row's position is excluded.
        return position >= 0 && position < getActualItemCount();
    }

    public void setSearchParameters(SearchParameters searchParameters) {
        mSearchParameters = searchParameters;
    }

    /**
     * Counts classified-type items from index 0 up to and including position. For [CLASSIFIED,
     * SPONSORED_AD, TREEBAY_AD], position 2 gives 2.
     */
    public int getClassifiedAdCountWithTopAdsAt(int position) {
        int count = 0;
        int itemCount = getActualItemCount();
        for (int i = 0; i < itemCount && i <= position; i++) {
            if (isClassifiedAd(i)) {
                count++;
            }
        }
        return count;
    }

    public void destroyAdAt(int position) {
        if (isValidPosition(position)) {
            // The item is removed and the removal notified before the item is destroyed. An
            // invalid position does nothing.
            AdInterface ad = mAdList.remove(position);
            notifyItemRemoved(position);
            ad.destroy();
        }
    }

    public DisplayType getDisplayType() {
        return mDisplayType;
    }
    
    public boolean isTopAd(int position) {
        AdInterface dataObject = getItemAtPosition(position);
        // Short-circuiting means the cast to Ad only happens for CLASSIFIED items at valid
        // positions.
        return (isAd(AdInterface.AdProvider.CLASSIFIED, position) && ((Ad)dataObject).isTopAd());

    }

    public PageType getPageType() {
        return mPageType;
    }

    public BaseFragment getContainingFragment() {
        return mContainingFragment;
    }

    public SponsoredAdParams getDfpParamData() {
        return mDfpParamData;
    }

    protected void sendApptentiveEvent(int position) {
        // No-op; subclasses may override
    }
}
