/*
 * Backs a RecyclerView of landing-screen widget cards, choosing a layout and view holder from each
 * widget's type ordinal. On resume, every widget whose isEnabled() is true is swapped for a fresh
 * copy; the adapter then registers on the default EventBus and starts all widgets. Detach stops
 * the widgets and unregisters. While registered, update events copy a new state into the matching
 * widget, and state events schedule a redraw of its row.
 */
package com.ebay.app.category.landing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.exceptions.UnsupportedViewTypeException;
import com.ebay.app.home.models.LandingScreenWidget;
import com.ebay.app.category.landing.holder.AdvancedSearchViewHolder;
import com.ebay.app.category.landing.holder.AttributeViewHolder;
import com.ebay.app.category.landing.holder.CardViewHolder;
import com.ebay.app.category.landing.holder.LandingWidgetViewHolder;
import com.ebay.app.category.landing.holder.NearbyAdsViewHolder;
import com.ebay.app.category.landing.widget.BaseLandingWidget;
import com.ebay.app.category.landing.widget.CarTypeWidget;
import com.ebay.app.category.landing.widget.CategoryLandingDfpWidget;
import com.ebay.app.category.landing.widget.CategoryLandingPartnershipWidget;
import com.ebay.app.category.landing.widget.FindCarsWidget;
import com.ebay.app.category.landing.widget.NearLocationWidget;
import com.ebay.app.widgets.events.LandingScreenWidgetUpdateEvent;
import com.ebay.app.events.LandingScreenWidgetWithState;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LandingScreenAdapter extends BaseRecyclerViewAdapter<CardViewHolder<BaseLandingWidget>, BaseLandingWidget> {

    private Context context;
    /**
     * A copy of the widget references passed in, owned by this adapter; replacements and state
     * updates change this list, not the caller's.
     */
    private List<BaseLandingWidget> widgets = new ArrayList<>();

    public LandingScreenAdapter(Context context, List<BaseLandingWidget> widgets) {
        super(BaseRecyclerViewAdapter.ActivationMode.NONE);
        this.context = context;
        this.widgets.addAll(widgets);
    }


    /**
     * Creates a mirror object of the given widget.
     */
    private BaseLandingWidget copyWidget(LandingScreenWidget widget) {
        // Each case builds a new widget of the same class from the old one's values. The casts
        // rely on getWidgetType matching the concrete class, and any other type throws
        // UnsupportedViewTypeException.
        switch (widget.getWidgetType()) {
            case SPONSORED_AD_CATEGORY_LANDING_DFP:
                CategoryLandingDfpWidget dfpWidget = (CategoryLandingDfpWidget) widget;
                return new CategoryLandingDfpWidget(dfpWidget.getSlotIndex(), dfpWidget.getCategoryId());
            case SPONSORED_AD_CATEGORY_LANDING_PARTNERSHIP:
                CategoryLandingPartnershipWidget partnershipWidget = (CategoryLandingPartnershipWidget) widget;
                return new CategoryLandingPartnershipWidget(partnershipWidget.getSlotIndex(), partnershipWidget.getCategoryId());
            case CAR_TYPE:
                CarTypeWidget carTypeWidget = (CarTypeWidget) widget;
                return new CarTypeWidget(carTypeWidget.getCount(), carTypeWidget.getQuery(), carTypeWidget.getMakes(), carTypeWidget.getTitle());
            case FIND_CARS:
                FindCarsWidget findCarsWidget = (FindCarsWidget) widget;
                return new FindCarsWidget(findCarsWidget.getQuery(), findCarsWidget.getMakes(), findCarsWidget.getTitle());
            case NEAR_LOCATION_CARD:
                return new NearLocationWidget(((NearLocationWidget) widget).getCategoryId());
            default:
                throw new UnsupportedViewTypeException("You have not configured this view type!");
        }
    }

    /**
     * Notifies the recycler view of the item change
     */
    private void refreshWidget(LandingScreenWidget widget) {
        // Matches by equals and redraws only the first match; if nothing matches, no row is
        // refreshed.
        for (int i = 0; i< widgets.size(); i++) {
            if (widgets.get(i).equals(widget)) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    private boolean isValidPosition(int position) {
        return position >= 0 && position < getActualItemCount();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBindViewHolder(CardViewHolder<BaseLandingWidget> holder, int position) {
        // Binds straight from the list without calling the superclass implementation.
        holder.bind(widgets.get(position));
    }

    @Override
    public void onViewRecycled(CardViewHolder<BaseLandingWidget> holder) {
        super.onViewRecycled(holder);
        holder.onDetach();
    }

    @Override
    protected List<BaseLandingWidget> getDataList() {
        // Returns the live list, so the base class sees every replacement and update.
        return widgets;
    }

    public BaseLandingWidget getItemAtPosition(int position) {
        return isValidPosition(position) ? widgets.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position falls back to the DFP ad type, so it still maps to a holder in
        // onCreateViewHolder.
        return getItemAtPosition(position) == null ? LandingScreenWidget.WidgetType.SPONSORED_AD_CATEGORY_LANDING_DFP.ordinal() : getItemAtPosition(position).getWidgetType().ordinal();
    }

    @Subscribe
    public void onEvent(LandingScreenWidgetWithState event) {
        // The redraw is deferred to a Handler built on the delivering thread's Looper, so that
        // thread needs a Looper, and the row refreshes later from that Looper's queue.
        new Handler().post(() -> refreshWidget(event.getWidget()));
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // viewType is a WidgetType ordinal produced by getItemViewType; the two sponsored-ad types
        // share one layout and holder class.
        LandingScreenWidget.WidgetType type = LandingScreenWidget.WidgetType.values()[viewType];
        switch (type) {
            case SPONSORED_AD_CATEGORY_LANDING_DFP:
                return new LandingWidgetViewHolder(inflater.inflate(R.layout.category_landing_screen_sponsored_ad_widget, parent, false));
            case SPONSORED_AD_CATEGORY_LANDING_PARTNERSHIP:
                return new LandingWidgetViewHolder(inflater.inflate(R.layout.category_landing_screen_sponsored_ad_widget, parent, false));
            case CAR_TYPE:
                return new AttributeViewHolder(inflater.inflate(R.layout.category_landing_screen_widget_browse_by_attribute_value_card, parent, false));
            case FIND_CARS:
                return new AdvancedSearchViewHolder(inflater.inflate(R.layout.category_landing_screen_widget_find_cars_card, parent, false));
            case NEAR_LOCATION_CARD:
                return new NearbyAdsViewHolder(inflater.inflate(R.layout.category_landing_screen_widget_nearby_ads_card, parent, false));
            default:
                throw new UnsupportedViewTypeException("You have not configured this view type!");
        }
    }

    private void updateWidget(LandingScreenWidget widget) {
        for (int i = 0; i< widgets.size(); i++) {
            if (widgets.get(i).equals(widget)) {
                // The existing widget keeps its identity and only takes on the event's state
                // before its row is redrawn.
                widgets.get(i).updateState(widget.getState());
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe
    public void onEvent(LandingScreenWidgetUpdateEvent event) {
        updateWidget(event.getWidget());
    }

    public void resume(Context context) {
        // Replacement runs before registering and starting, so the fresh copies are the ones that
        // get onStart.
        replaceFlaggedWidgets();
        // This check keeps repeated resume calls from registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this))  {
            EventBus.getDefault().register(this);
        }
        for (BaseLandingWidget widget : widgets) {
            widget.onStart(context);
        }
    }

    private void replaceWidgetAt(int position) {
        LandingScreenWidget widget = widgets.get(position);
        // The old widget is stopped and destroyed before it is replaced. Removing and re-adding at
        // the same index keeps the list size, so notifyItemChanged is enough.
        widget.onStop(context);
        widget.onDestroy(context);
        widgets.remove(position);
        BaseLandingWidget newWidget = copyWidget(widget);
        widgets.add(position, newWidget);
        notifyItemChanged(position);
    }

    @Override
    public void onViewDetachedFromWindow(CardViewHolder<BaseLandingWidget> holder) {
        super.onViewDetachedFromWindow(holder);
        // onDetach also runs in onViewRecycled, so one holder can get it twice: once on detach and
        // again on recycle.
        holder.onDetach();
    }

    @Override
    public void onViewAttachedToWindow(CardViewHolder<BaseLandingWidget> holder) {
        super.onViewAttachedToWindow(holder);
        holder.onViewAttachedToWindow();
    }

    /**
     * Replace only the widgets that have been flagged
     */
    private void replaceFlaggedWidgets() {
        // Indices are collected first and replaced afterwards. Each replacement keeps the list
        // size, so the saved positions stay valid; e.g. enabled widgets at 1 and 3 are both
        // swapped in place.
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < widgets.size(); i++) {
            if (widgets.get(i).isEnabled()) {
                indices.add(i);
            }
        }
        for (int i = 0; i < indices.size(); i++) {
            replaceWidgetAt(indices.get(i));
        }
    }

    public void attach(Context context) {
        // With a non-null context this calls onDestroy on every widget; a null context does
        // nothing.
        if (context != null) {
            for (BaseLandingWidget widget : widgets) {
                widget.onDestroy(context);
            }
        }
    }

    @Override
    public boolean onFailedToRecycleView(CardViewHolder<BaseLandingWidget> holder) {
        // Returning true makes RecyclerView recycle the holder even though its view is in a
        // transient state.
        return holder.canSwipe();
    }

    public void detach(Context context) {
        // Every widget is stopped first; the isRegistered check lets detach run safely when the
        // adapter was never registered.
        for (BaseLandingWidget widget : widgets) {
            widget.onStop(context);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
