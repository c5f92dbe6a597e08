package com.ebay.app.adinterest;

import app.logging.AppLog;

import com.ebay.app.common.adDetails.AdCounterTracker;
import com.ebay.app.common.models.ad.Ad;

/**
 * This class implements public API of the User Interest tracking module.
 * <br />
 * Its responsibility is to publish the user interest events to the
 * {@link com.ebay.app.adinterest.AdInterestRepository} class which will handle the functional
 * portion of the interest detection logic.
 */
public class AdInterestManager implements AdInterestApi {
    static final String TAG = AppLog.tagFor(AdInterestManager.class);

    /**
     * Singleton reference to the AdInterestManager object.
     */
    private static AdInterestManager INSTANCE = new AdInterestManager();

    /**
     * Repository object which this manager class will use.
     */
    private AdInterestRepository repository;

    /**
     * Counter tracker that will be used.
     */
    AdCounterTracker adDetails;

    /**
     * Interest listener which will record the CAS counter.
     */
    private AdInterestListener interestListener = new CasCounterListener(this);

    /**
     * Returns the instance of this class.
     *
     * @return Instance of this class.
     */
    public static AdInterestManager getInstance() {
        // Created eagerly when the class loads. This also creates the repository's executor thread
        // and main-looper handler, and reads the dwell threshold from AppConfig.
        return INSTANCE;
    }

    /**
     * Public, so further instances can exist; each owns a separate repository and state map.
     */
    public AdInterestManager() {
        this(new AdInterestRepository(), new AdCounterTracker());
    }

    /**
     * Protected constructor.
     *
     * @param repository              Repository, to which this object must delegate interest events.
     * @param counterTracker          Counter tracker, to be used.
     */
    protected AdInterestManager(AdInterestRepository repository, AdCounterTracker counterTracker) {
        this.repository = repository;
        // interestListener is a field initializer, so it is already built when registered here. It
        // reads adDetails only later, when interest fires.
        this.repository.setInterestListener(interestListener);
        this.adDetails = counterTracker;
    }

    /**
     * Notifies the interest repository that the user has opened the specified ad.
     *
     * @param ad Ad, which was opened in VIP view.
     */
    @Override
    public void onInflated(Ad ad) {
        // Null ads are dropped here because the repository reads the ad's id on the caller thread
        // for logging.
        if(ad == null)
            return;

        repository.onInflated(ad);
    }

    /**
     * Called when the user selects an ad from the search results page.
     *
     * @param ad Ad selected by the user.
     */
    @Override
    public void onSrpTap(Ad ad) {
        if(ad == null)
            return;

        repository.onSrpTap(ad);
    }

    /**
     * Called when the user scrolls the ad.
     */
    @Override
    public void onScroll(Ad ad) {
        if(ad == null)
            return;

        repository.onScroll(ad);
    }

    /**
     * Clears all user interest data.
     */
    @Override
    public void clear() {
        // Asynchronous. The clear is queued behind events already submitted, so they are applied
        // first and then erased.
        repository.clearInterests();
    }

    /**
     * Called when the user clicks any of the contact buttons.
     */
    @Override
    public void onContactClick(Ad currentAd) {
        if(currentAd == null)
            return;

        repository.onContactClick(currentAd);
    }

    /**
     * Called when the user enlarges the ad image.
     *
     * @param ad Ad, which was enlarged.
     */
    @Override
    public void onImageZoom(Ad ad) {
        if(ad == null)
            return;

        repository.onImageZoom(ad);
    }

    /**
     * Called when the specified ad has been hidden on VIP.
     *
     * @param ad Ad hidden on VIP.
     */
    @Override
    public void onHiddenOnVip(Ad ad) {
        if(ad == null)
            return;

        repository.onHiddenOnVip(ad);
    }

    /**
     * Called when the user shares the ad.
     */
    @Override
    public void onShare(Ad ad) {
        if(ad == null)
            return;

        repository.onShare(ad);
    }

    /**
     * Notifies the interest repository that the user clicked on an ad on SRP.
     */
    @Override
    public void onSrpClick(Ad ad) {
        if(ad == null)
            return;

        repository.onSrpClick(ad);
    }

    /**
     * Notifies the interest repository that the user has seen the specified ad.
     *
     * @param ad Ad which the user has seen.
     */
    @Override
    public void onPagerShown(Ad ad) {
        // Events are queued in call order. With the default single-thread executor, they are
        // applied in that same order.
        if(ad == null)
            return;

        repository.onPagerShown(ad);
    }

    /**
     * Called when the user swipes off from an ad.
     *
     * @param ad Ad from which the user has swiped off.
     */
    @Override
    public void onSwipedOff(Ad ad) {
        if(ad == null)
            return;

        repository.onSwipedOff(ad);
    }

    /**
     * Called when the user clicks out from the specified ad.
     */
    @Override
    public void onClickOut(Ad ad) {
        if(ad == null)
            return;

        repository.onClickOut(ad);
    }

    /**
     * Called when the user has clicked CAS from the specified ad.
     */
    @Override
    public void onCasClick(Ad ad) {
        if(ad == null)
            return;

        repository.onCasClick(ad);
    }

    /**
     * Publishes a swiped in event to the repository.
     *
     * @param ad Ad swiped in.
     */
    @Override
    public void onSwipedIn(Ad ad) {
        if(ad == null)
            return;

        repository.onSwipedIn(ad);
    }

    /**
     * Publishes an onPagerHidden event to the repository.
     *
     * @param ad Ad to be hidden.
     */
    @Override
    public void onPagerHidden(Ad ad) {
        if(ad == null)
            return;

        repository.onPagerHidden(ad);
    }
}
