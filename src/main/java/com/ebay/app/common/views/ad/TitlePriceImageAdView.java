/*
 * A clickable card that shows an ad's title, thumbnail and price. A TitlePriceImageAdPresenter
 * fills it by calling back into the AdView setters. The model comes from setAd, or from
 * AdPageTextEvent events received on the main thread while the window is visible. Conversation
 * states passed to bindMessages also go to the presenter. A click opens the single-ad details
 * screen for the ad given to setClickHandling.
 */
package com.ebay.app.common.views.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ebay.app.common.activities.SingleAdDetailsActivity;
import com.ebay.app.common.adDetails.events.AdPageTextEvent;
import com.ebay.app.common.glide.GlideApp;
import com.ebay.app.common.glide.GlideRequestBuilder;
import com.ebay.app.common.glide.RequestListeners;
import com.ebay.app.common.models.AdPrice;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.views.ad.presenters.TitlePriceImageAdPresenter;
import com.ebay.app.p2pPayments.views.P2pInvoiceAdPriceView;
import com.belrevex.messageBox.models.ConversationState;
import com.drarotor.android.beta.R;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TitlePriceImageAdView extends FrameLayout implements AdView {

    private TitlePriceImageAdPresenter presenter;
    private TextView titleView;
    private P2pInvoiceAdPriceView priceView;
    private ImageView thumbnailView;

    public TitlePriceImageAdView(Context context) {
        this(context, null);
    }

    public TitlePriceImageAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitlePriceImageAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor nothing is inflated, and the presenter and child fields stay null.
        if (isInEditMode()) {
            return;
        }

        LayoutInflater.from(context).inflate(R.layout.title_price_image_ad_view, this, true);
        // The presenter is created before the child views are looked up, so the setters work only
        // once the constructor has finished.
        presenter = new TitlePriceImageAdPresenter(this);
        titleView = (TextView) findViewById(R.id.ad_title);
        thumbnailView = (ImageView) findViewById(R.id.thumbnail);
        priceView = (P2pInvoiceAdPriceView) findViewById(R.id.ad_price);
        int textColorResId = R.color.textSecondaryLightBackground;
        priceView.setPriceAndCurrencySymbolTextColor(ContextCompat.getColor(getContext(), textColorResId));
    }

    //********************************************************************************
    // Subscriptions
    //********************************************************************************
    public void bindMessages(Observable<ConversationState> conversationStates) {
        presenter.bindConversations(conversationStates);
    }

    //********************************************************************************
    // Eventbus
    //********************************************************************************

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();
        // Registers on becoming visible, guarded by isRegistered because this callback can fire
        // with VISIBLE more than once. Any other visibility unregisters, so a hidden view gets no
        // events.
        if (visibility == VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so the presenter can touch views. Each event replaces the
     * bound model with one built from the event's ad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdPageTextEvent event) {
        presenter.bindModel(new AdSimpleViewModel(event.getAd()));
    }

    @Override
    public void reset() {
        // Reset only hides the card, and the previous content stays until the next bind.
        setVisibility(GONE);
    }

    public void setAd(AdSimpleViewModel ad) {
        presenter.bindModel(ad);
    }

    @Override
    public void setAdPrice(AdPrice price) {
        priceView.setPrice(price);
    }

    @Override
    public void setClickHandling(final Ad ad) {
        // The ad is captured when the listener is set, so a later call replaces it.
        setOnClickListener(v -> {
            Activity parentActivity = FormatUtils.getActivity(v.getContext());
            // When no Activity is found for the view's context, the click does nothing.
            if (parentActivity != null) {
                Intent intent = SingleAdDetailsActivity.createIntent(ad);
                // The calling activity's class name goes in the ParentActivity extra.
                // REORDER_TO_FRONT brings an existing details activity forward instead of starting
                // another.
                intent.putExtra("ParentActivity", parentActivity.getClass().getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                parentActivity.startActivity(intent);
            }
        });
    }

    @Override
    public void setThumbnail(String url) {
        // The request is built on the application context rather than this view's context.
        // AUTOMATIC lets Glide choose what to keep in its disk cache. The listener from
        // RequestListeners is attached before loading into thumbnailView.
        GlideRequestBuilder<Drawable> request = GlideApp.withApplicationContext(getContext().getApplicationContext())
                .load(url);
        request.withDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC);
        request.withListener(RequestListeners.createFadeInListener(thumbnailView, null))
                .into(thumbnailView);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }
}
