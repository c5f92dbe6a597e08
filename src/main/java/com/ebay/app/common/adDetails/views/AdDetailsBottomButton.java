/*
 * Bottom action card on the ad details page that becomes an apply button, with an
 * AdDetailsApplyPresenter choosing which variant to set up. Each show...Apply method installs a
 * click listener that first records a click-out, then opens the partner flow or a website, or
 * posts an ImageKey with the job link. The card reacts to the sticky AdPageTextEvent and to
 * non-sticky DisplayContactButtonEvent posts, both only while its window is visible. It fades in
 * through a delayed runnable.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ebay.app.adinterest.AdInterestApi;
import com.ebay.app.common.adDetails.events.AdPageTextEvent;
import com.ebay.app.common.adDetails.events.ImageKey;
import com.ebay.app.common.adDetails.views.sections.AdDetailsApplyPresenter;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.core.events.DisplayContactButtonEvent;
import com.ebay.app.externalPartner.ExternalWebsiteOpener;
import com.ebay.app.externalPartner.TreebayAdHandler;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A bottom button view for the ad details screen that shows other options.
 */
public class AdDetailsBottomButton extends CardView implements AdDetailsApplyPresenter.ApplyView {

    /**
     * Set once showApplyView runs and never cleared, so isApplyVisible reports false from then on.
     */
    boolean shownOnce = false;

    protected AdInterestApi tracker = AppConfig.getInstance().getAdInterestApi();
    /**
     * Field initializers run after the CardView constructor but before the inflation below, so the
     * presenter exists while button and buttonText are still null; an overriding getPresenter also
     * runs before its subclass's fields are initialized.
     */
    protected AdDetailsApplyPresenter presenter = getPresenter();
    protected FrameLayout button;
    protected TextView buttonText;

    public AdDetailsBottomButton(Context context) {
        this(context, null);
    }

    public AdDetailsBottomButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsBottomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.ad_details_bottom_button, this, true);

        button = findViewById(R.id.button);
        buttonText = findViewById(R.id.button_text);

        setVisibility(GONE);
    }

    @Override
    public void showExternalApply(final Ad ad) {
        // The null checks cover a layout that lacks these child ids.
        if (button != null) {
            button.setOnClickListener(v -> {
                tracker.onClickOut(ad);
                new TreebayAdHandler().onAdSelected(ad);
            });
        }
    }

    @Override
    public void showZipRecruiterApply(final Ad ad) {
        if (button != null) {
            button.setOnClickListener(v -> {
                tracker.onClickOut(ad);
                new ExternalWebsiteOpener().openWebsite(ad, true);
            });
        }
    }

    @Override
    public void showTreebayApply(final Ad ad) {
        if (button != null) {
            button.setOnClickListener(v -> {
                tracker.onClickOut(ad);
                // Sends analytics event "R2SExternalBegin" on page "ApplyOnline" with the ad's
                // default dimensions before the job link is posted.
                AnalyticsBuilder builder = new AnalyticsBuilder();
                builder.setAd(ad);
                builder.addDefaultDimensions();
                builder.setPageName("ApplyOnline");
                builder.sendEvent("R2SExternalBegin");

                Uri jobLink = Uri.parse(ad.getJobLink());
                if (jobLink != null) {
                    EventBus.getDefault().post(new ImageKey(jobLink.toString()));
                }
            });
        }
    }

    @Override
    public void showApplyView() {
        shownOnce = true;
        postDelayed(new BottomButtonFadeRunnable(this), 500);
    }

    protected AdDetailsApplyPresenter getPresenter() {
        return new AdDetailsApplyPresenter<>(this);
    }

    @Override
    public boolean isApplyVisible() {
        // True only while this view is not showing and showApplyView has never been called.
        return !isShown() && !shownOnce;
    }

    @Override
    public boolean isShown() {
        return super.isShown();
    }

    @Override
    public void setButtonText(int resourceId) {
        if (buttonText != null) {
            buttonText.setText(resourceId);
        }
    }

    @Override
    public void setButtonText(String buttonString) {
        if (buttonText != null) {
            buttonText.setText(buttonString);
        }
    }

    /**
     * Not sticky, so a DisplayContactButtonEvent posted while the window is hidden is never
     * delivered here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisplayContactButtonEvent(DisplayContactButtonEvent displayContactButtonEvent) {
        presenter.showApplyButtonFor(displayContactButtonEvent.getAd(), displayContactButtonEvent.shouldShow());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdPageTextEvent event) {
        // Both handlers defer to the presenter; this one passes only the ad, while the contact
        // event adds a show flag.
        presenter.showApplyButton(event.getAd());
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus bus = EventBus.getDefault();

        if (visibility == VISIBLE) {
            if (!bus.isRegistered(this)) bus.register(this);
        } else {
            bus.unregister(this);
        }
    }
}
