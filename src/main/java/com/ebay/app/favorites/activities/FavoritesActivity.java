/*
 * A drawer activity that inflates the favorites layout, takes its title from a string resource and
 * opens with a watchlist fragment. It registers with the default EventBus in onStart and
 * unregisters in onStop. So the bottom-shadow show and hide events and the sticky session-expired
 * event are handled only while the activity is started, and always on the main thread.
 */
package com.ebay.app.favorites.activities;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.apptentive.ApptentiveEventState;
import com.ebay.app.common.apptentive.ApptentivePreferences;
import com.ebay.app.common.apptentive.ApptentiveTracker;
import com.ebay.app.common.apptentive.SessionExpiredEvent;
import com.ebay.app.landing.event.HideBottomShadowEvent;
import com.ebay.app.landing.event.ShowBottomShadowEvent;
import com.ebay.app.watchlist.WatchlistFragment;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity used to show favorite ads to the user
 */
public class FavoritesActivity extends BaseDrawerActivity {

  @Override
  protected int getActivityLayoutResId() {
    return R.layout.favorites_activity;
  }

  @Override
  protected String getActivityTitle() {
    return getString(R.string.Favorites);
  }

  @Override
  public BaseFragment getInitialFragment() {
    return new WatchlistFragment();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(ShowBottomShadowEvent event) {
    showBottomShadow();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(HideBottomShadowEvent event) {
    hideBottomShadow();
  }

  /**
   * Because this subscription is sticky, an event posted before registration is still delivered in
   * onStart. Removing it first stops it from being delivered again on the next registration. The
   * handler then marks the Apptentive event state as sent and tracks the session-length event.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEventMainThread(SessionExpiredEvent event) {
    EventBus.getDefault().removeStickyEvent(event);
    ApptentivePreferences.getInstance().setEventState(this, ApptentiveEventState.SENT);
    ApptentiveTracker.getInstance().trackEvent(this, "Session_length_5min");
  }

  @Override
  protected void onStart() {
    // The isRegistered check avoids registering the same subscriber twice, which greenrobot
    // EventBus rejects with an exception. onStart runs again on every return to the foreground.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    super.onStart();
  }

  @Override
  protected void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }
}
