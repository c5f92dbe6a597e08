package com.ebay.app.adinterest;

/**
 * What the user has done with one ad so far, from which interest in it is judged.
 */
class AdInterestState {
    boolean pagerShown;
    boolean onVip;
    boolean dwellNotified;
    boolean srpTapped;
    boolean srpClicked;
    boolean shared;
    boolean scrolled;
    boolean imageZoomed;
    boolean contactClicked;
    boolean clickedOut;
    boolean casClicked;
    boolean swipedIn;
}
