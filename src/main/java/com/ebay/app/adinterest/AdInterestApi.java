package com.ebay.app.adinterest;

import com.ebay.app.common.models.ad.Ad;

/**
 * Ad interest API interface. Methods defined here get called in order to report
 * user activity of interest.
 */
public interface AdInterestApi {

    /**
     * Called when an ad has been shown to the user.
     *
     * @param displayed Ad shown to the user.
     */
    void onPagerShown(Ad displayed);

    /**
     * Called when the user swipes in to the next ad.
     *
     * @param ad Ad, to which the user swiped in.
     */
    void onSwipedIn(Ad ad);

    /**
     * Called when an ad has been scrolled by the user.
     *
     * @param ad Ad which was scrolled.
     */
    void onScroll(Ad ad);

    /**
     * Clears the ad interest data.
     */
    void clear();

    /**
     * Called when the user clicks the contact button in an ad.
     *
     * @param ad Ad, which was selected at the moment.
     */
    void onContactClick(Ad ad);

    /**
     * Called when the user enlarges the image, previewing the ad.
     *
     * @param ad Ad, which the user enlarged.
     */
    void onImageZoom(Ad ad);

    /**
     * Called when the ad has been hidden on VIP.
     *
     * @param ad Ad which was hidden on VIP.
     */
    void onHiddenOnVip(Ad ad);

    /**
     * Called when the ad has been shared.
     *
     * @param ad Ad, which was shared.
     */
    void onShare(Ad ad);

    /**
     * Called when an ad has been clicked.
     *
     * @param ad Ad, which was clicked.
     */
    void onSrpClick(Ad ad);

    /**
     * Called when the ad has been hidden in a pager.
     *
     * @param ad Ad which was hidden.
     */
    void onPagerHidden(Ad ad);

    /**
     * Called when the user swipes off from an ad.
     *
     * @param ad Ad from which the user has swiped off.
     */
    void onSwipedOff(Ad ad);

    /**
     * Called when the specified ad has been clicked out.
     *
     * @param ad Ad clicked out.
     */
    void onClickOut(Ad ad);

    /**
     * Called when the CAS button of an ad was clicked in a channel.
     *
     * @param ad Ad which was clicked on.
     */
    void onCasClick(Ad ad);

    /**
     * Called when the user has opened the ad in VIP.
     *
     * @param ad Ad opened in VIP.
     */
    void onInflated(Ad ad);

    /**
     * Called when the user tapped the specified ad.
     *
     * @param ad Ad, which was tapped.
     */
    void onSrpTap(Ad ad);

    /**
     * Class which does nothing.
     */
    class NoOpAdInterest implements AdInterestApi {
        /**
         * Discards every event. Nothing is stored, scheduled or reported, and null ads are
         * accepted since none is dereferenced.
         */
        @Override
        public void onPagerShown(Ad ad) {

        }

        @Override
        public void onSwipedIn(Ad ad) {

        }

        @Override
        public void onPagerHidden(Ad ad) {

        }

        @Override
        public void onScroll(Ad ad) {

        }

        /**
         * Nothing is ever recorded, so there is nothing to clear.
         */
        @Override
        public void clear() {

        }

        @Override
        public void onContactClick(Ad ad) {

        }

        @Override
        public void onImageZoom(Ad ad) {

        }

        @Override
        public void onHiddenOnVip(Ad ad) {

        }

        @Override
        public void onShare(Ad ad) {

        }

        /**
         * Unlike the repository path, an SRP click here never leads to a CAS counter increment.
         */
        @Override
        public void onSrpClick(Ad ad) {

        }

        @Override
        public void onSwipedOff(Ad ad) {

        }

        @Override
        public void onClickOut(Ad ad) {

        }

        @Override
        public void onCasClick(Ad ad) {

        }

        @Override
        public void onInflated(Ad ad) {

        }

        @Override
        public void onSrpTap(Ad ad) {

        }
    }
}
