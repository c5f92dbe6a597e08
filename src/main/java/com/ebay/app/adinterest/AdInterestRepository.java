package com.ebay.app.adinterest;

import app.logging.AppLog;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Ad interest state repository. This class stores user interest in various ads.
 * <br />
 * <br />
 * This class executes interest registration on a single-thread executor.
 */
class AdInterestRepository {

    final static String TAG = AppLog.tagFor(AdInterestRepository.class);

    /**
     * A dwell event handler.
     */
    AdDwellHandler dwellHandler;

    /**
     * Dwell time threshold.
     */
    long dwellThresholdMs;

    /**
     * Executor to publish action events.
     */
    Executor executor;

    /**
     * Configuration, which repository is using.
     */
    private AppConfig config;

    /**
     * Dwell event listener. This listener is passed to the {@link #dwellHandler}.
     */
    private final AdDwellListener dwellListener = new DwellCheckDispatcher(this);

    /**
     * Listener, which needs to be notified in the event of user showing interest.
     */
    private AdInterestListener interestListener;

    /**
     * Map of ad states.
     */
    Map<String, AdInterestState> states = new ConcurrentHashMap<>();

    /**
     * Public constructor intended for repository instantiation in the app.
     */
    public AdInterestRepository() {
        // With a single-thread executor, all tasks run one at a time in submission order, and so
        // do all state reads and writes. The handler posts dwell checks to the main looper.
        this(AppConfig.getInstance(),
                new AdDwellHandler(),
                Executors.newSingleThreadExecutor());
    }

    /**
     * Protected constructor.
     *
     * @param config App configuration.
     * @param handler Dwell handler.
     * @param executor Executor, which needs to be used.
     */
    protected AdInterestRepository(AppConfig config, AdDwellHandler handler, Executor executor) {
        this.config = config;
        this.executor = executor;
        // Read once. Later config changes do not affect this instance.
        this.dwellThresholdMs = this.config.getDwellThresholdMs();
        this.dwellHandler = handler;
        this.dwellHandler.setDelay(dwellThresholdMs);
        // dwellListener is a field initializer, so it already exists here, even though it captures
        // this during construction.
        this.dwellHandler.setListener(dwellListener);
    }

    /**
     * Gets the interest state of an ad or registers a new state in the map if it doesn't exist.
     *
     * @param ad Ad that this method needs to search for in state.
     *
     * @return Interest state.
     */
    final AdInterestState stateOf(Ad ad) {
        // States are keyed by ad id, so separate Ad objects with the same id share one state.
        // Dwell messages, by contrast, are matched by Ad reference.
        String id = ad.getId();
        if (states.containsKey(id)) {
            return states.get(id);
        }

        // Callers mutate the returned object in place. It stays in the map, so no write-back is
        // needed. A missing entry, for example after clear or forget, comes back as a fresh state.
        AdInterestState result = new AdInterestState();
        states.put(id, result);
        return result;
    }

    /**
     * Notifies the listener of user interest to a certain ad. Also cancels the pending dwell
     * check for that ad.
     *
     * @param interestingAd Ad, in which the user showed interest.
     */
    final void notifyInterest(Ad interestingAd) {
        // Cancelled first so a pending dwell check does not fire later for an ad already reported.
        cancelDwell(interestingAd);
        // interestListener must be set before this runs; AdInterestManager sets it in its
        // constructor.
        interestListener.onInterest(interestingAd);
    }

    /**
     * Schedules the dwell for the specified ad. Dwell event is delivered to the {@link #dwellListener}.
     *
     * @param ad Ad for which the dwell event must be scheduled.
     */
    private void scheduleDwell(Ad ad) {
        dwellHandler.scheduleDwell(ad);
    }

    /**
     * Cancels the dwell for the specified ad.
     *
     * @param ad Ad for which the dwell event must be cancelled.
     */
    final void cancelDwell(Ad ad) {
        dwellHandler.cancelDwell(ad);
    }

    /**
     * Called when a certain ad has been tapped on SRP.
     *
     * @param ad Ad, which was tapped.
     */
    public void onSrpTap(Ad ad) {
        AppLog.debug(TAG, "Ad " + ad.getId() + " clicked on on SRP.");
        executor.execute(new SrpTapTask(this, ad));
    }

    /**
     * Called when a certain ad has been clicked on SRP.
     *
     * @param ad Ad, which was clicked.
     */
    public void onSrpClick(Ad ad) {
        AppLog.debug(TAG, "Ad " + ad.getId() + " clicked on on SRP.");
        executor.execute(new SrpClickTask(this, ad));
    }

    /**
     * Called when a user clicks the contact button in an ad.
     *
     * @param ad Ad, which was selected at the moment.
     */
    public void onContactClick(Ad ad) {
        AppLog.debug(TAG, "Ad " + ad.getId() + " contact button clicked");
        executor.execute(new ContactTask(this, ad));
    }

    /**
     * Called when an ad has been hidden on the view pager.
     *
     * @param ad Ad, which was hidden from view.
     */
    public void onPagerHidden(Ad ad) {
        AppLog.debug(TAG, "Ad " + ad.getId() + " hidden in view pager.");
        executor.execute(new PagerHiddenTask(this, ad));
    }

    /**
     * Called when an ad view has been scrolled.
     *
     * @param ad Ad, which was scrolled.
     */
    public void onScroll(Ad ad) {
        AppLog.debug(TAG, "Ad " + ad.getId() + " scrolled.");
        executor.execute(new ScrollTask(this, ad));
    }

    /**
     * Called when an ad has been shared.
     *
     * @param ad Ad, which was shared.
     */
    public void onShare(Ad ad) {
        AppLog.debug(TAG, "Ad " + ad.getId() + " is being shared");
        executor.execute(new ShareTask(this, ad));
    }

    /**
     * Called when an ad is shown to the user.
     *
     * @param ad Ad shown to the user.
     */
    public void onPagerShown(Ad ad) {
        AppLog.debug(TAG, "Ad " + ad.getId() + " shown in view pager.");
        executor.execute(new PagerShownTask(this, ad));
    }

    /**
     * Called when the user swipes in to the next ad via swipe.
     *
     * @param ad Ad, to which user swiped in.
     */
    public void onSwipedIn(Ad ad) {
        AppLog.debug(TAG, "Ad " + ad.getId() + " swiped in.");
        executor.execute(new SwipeInTask(this, ad));
    }

    /**
     * Called when the user swipes off an ad.
     *
     * @param ad Ad, from which user swiped off.
     */
    public void onSwipedOff(Ad ad) {
        AppLog.debug(TAG, "Ad " + ad.getId() + " swiped off.");
        executor.execute(new SwipeOffTask(this, ad));
    }

    /**
     * Called when the user zooms in the image while on ad VIP.
     *
     * @param bigZoomAd Ad, which has user zoom attention.
     */
    public void onImageZoom(Ad bigZoomAd) {
        AppLog.debug(TAG, "Ad " + bigZoomAd.getId() + " image zoomed in on VIP.");
        executor.execute(new ZoomTask(this, bigZoomAd));
    }

    /**
     * Sets the listener, which needs to be notified if the user has shown interest to an ad.
     *
     * @param interestListener Interest listener.
     */
    public void setInterestListener(AdInterestListener interestListener) {
        this.interestListener = interestListener;
    }

    /**
     * Called when an ad has been clicked out.
     *
     * @param clickedOut Ad clicked out.
     */
    public void onClickOut(Ad clickedOut) {
        AppLog.debug(TAG, "Ad " + clickedOut.getId() + " is clicked out");
        executor.execute(new ClickOutTask(this, clickedOut));
    }

    /**
     * Called when an ad was clicked out by the user.
     *
     * @param ad Ad, to which the user transferred the attention.
     * @param state State of that ad.
     */
    private void completeClickOut(Ad ad, AdInterestState state) {
        state.clickedOut = false;
        if (state.pagerShown) {
            // notifyInterest cancels any pending dwell check. dwellNotified then blocks further
            // reports until the pager hides the ad.
            notifyInterest(ad);
            state.dwellNotified = true;
        }
    }

    /**
     * Called when the user has clicked the contact button.
     *
     * @param ad Ad on which the contact button was clicked.
     * @param state State of that ad.
     */
    private void completeContact(Ad ad, AdInterestState state) {
        state.contactClicked = false;
        if (state.pagerShown) {
            notifyInterest(ad);
            state.dwellNotified = true;
        }
    }

    /**
     * Called when an ad has been scrolled.
     *
     * @param ad Ad which was scrolled.
     * @param state State of that ad.
     */
    private void completeScroll(Ad ad, AdInterestState state) {
        state.scrolled = false;
        // Scroll is the only action that also needs the ad open on VIP.
        if (state.pagerShown && state.onVip) {
            notifyInterest(ad);
            state.dwellNotified = true;
        }
    }

    /**
     * Called when an ad has been shared.
     *
     * @param ad shared ad.
     * @param state State of that ad.
     */
    private void completeShare(Ad ad, AdInterestState state) {
        state.shared = false;
        if (state.pagerShown) {
            notifyInterest(ad);
            state.dwellNotified = true;
        }
    }

    /**
     * Called when the user zooms in on an ad.
     *
     * @param ad Ad in which the user showed interest.
     * @param state State of that ad.
     */
    private void completeZoom(Ad ad, AdInterestState state) {
        state.imageZoomed = false;
        if (state.pagerShown) {
            notifyInterest(ad);
            state.dwellNotified = true;
        }
    }

    /**
     * Called when the user has opened the specified ad.
     *
     * @param ad Ad, which the user has opened.
     */
    public void onInflated(Ad ad) {
        AppLog.debug(TAG, "Ad " + ad.getId() + " loaded and inflated in VIP.");
        executor.execute(new InflatedTask(this, ad));
    }

    /**
     * Called when the user clicks on a CAS ad in a channel.
     *
     * @param clicked Ad clicked on.
     */
    public void onCasClick(Ad clicked) {
        AppLog.debug(TAG, "Ad " + clicked.getId() + " CAS button clicked");
        executor.execute(new CasClickTask(this, clicked));
    }

    /**
     * Called when the user clicked on an ad on SRP.
     *
     * @param ad Ad clicked on.
     * @param state State of that ad.
     */
    private void completeSrpClick(Ad ad, AdInterestState state) {
        // Reported even if the ad is not in the pager. The dwellNotified set below still blocks
        // the next report until PagerHiddenTask clears it.
        notifyInterest(ad);
        state.srpClicked = false;
        state.dwellNotified = true;
    }

    /**
     * Called when the user tapped on an ad on SRP.
     *
     * @param ad Ad tapped on.
     * @param state State of that ad.
     */
    private void completeSrpTap(Ad ad, AdInterestState state) {
        notifyInterest(ad);
        state.srpTapped = false;
        state.dwellNotified = true;
    }

    /**
     * Clears the user interest information.
     */
    public void clearInterests() {
        AppLog.debug(TAG, "Clearing user interest repository.");

        // Queued like the other events, so events submitted before it are applied first and then
        // erased.
        executor.execute(new ClearTask(this));
    }

    /**
     * Called when the ad is hidden on VIP.
     *
     * @param ad Ad which was hidden on VIP.
     */
    public void onHiddenOnVip(Ad ad) {
        AppLog.debug(TAG, "Ad " + ad.getId() + " hidden on VIP.");
        executor.execute(new HiddenOnVipTask(this, ad));
    }

    /**
     * Called when the user has clicked on the CAS button while the ad was shown.
     *
     * @param ad Ad, on which the user clicked CAS.
     * @param state State of that ad.
     */
    private void completeCas(Ad ad, AdInterestState state) {
        state.casClicked = false;
        if (state.pagerShown) {
            notifyInterest(ad);
            state.dwellNotified = true;
        }
    }

    /**
     * Saves the state of an ad and schedules it for checking if the user has shown interest in it.
     *
     * @param ad Ad, which was changed.
     * @param state State of that ad.
     */
    final void updateState(Ad ad, AdInterestState state) {
        String adId = ad.getId();

        // Interest was already reported since the ad last left the pager. Action flags are
        // discarded, and nothing is scheduled or reported again.
        if (state.dwellNotified) {
            resetFlags(state);
            return;
        }

        // Only the first set flag in this order is handled per call. Each task sets one flag and
        // calls here at once, so normally only one is set. A flag whose condition fails is just
        // cleared, and no dwell check is scheduled on that call.
        if (state.srpClicked) {
            // SRP click and tap report interest with no pager or VIP condition.
            completeSrpClick(ad, state);
        } else if (state.srpTapped) {
            completeSrpTap(ad, state);
        } else if (state.imageZoomed) {
            completeZoom(ad, state);
        } else if (state.shared) {
            completeShare(ad, state);
        } else if (state.scrolled) {
            completeScroll(ad, state);
        } else if (state.clickedOut) {
            completeClickOut(ad, state);
        } else if (state.casClicked) {
            completeCas(ad, state);
        } else if (state.contactClicked) {
            completeContact(ad, state);
        } else if (state.pagerShown && state.onVip) {
            // No-op if a check for this same Ad instance is already pending; the timer is not
            // restarted.
            scheduleDwell(ad);
        } else {
            // Shown in neither place, so the state is dropped and a later event starts from a
            // fresh state.
            if (!state.pagerShown && !state.onVip) {
                forget(adId);
            }
            // Runs for every state that is not both in the pager and on VIP.
            cancelDwell(ad);
        }
    }

    /**
     * Resets the action flags in the ad interest state structure.
     *
     * @param state State to modify.
     */
    private void resetFlags(AdInterestState state) {
        // dwellNotified, pagerShown, onVip and swipedIn are left as they are. Only the one-shot
        // action flags are cleared.
        state.srpTapped = false;
        state.srpClicked = false;
        state.scrolled = false;
        state.shared = false;
        state.imageZoomed = false;
        state.clickedOut = false;
        state.casClicked = false;
        state.contactClicked = false;
    }

    /**
     * Removes the information about the ad which the user has seen in the past.
     *
     * @param adId Id of the ad to forget.
     */
    private void forget(String adId) {
        // Pending dwell messages are not touched here; updateState cancels them right after.
        states.remove(adId);
    }
}
