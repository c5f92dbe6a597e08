// Stand-in for the old Prebid Mobile SDK (org.prebid.mobile.core), a header-bidding ad service that no
// registry serves in this version.
package org.prebid.mobile.core;

public class PrebidException extends Exception {

    public PrebidException(String message) {
        super(message);
    }
}
