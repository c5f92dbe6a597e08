/*
 * Gives a link status string; the status is set to "none" no matter which account or settings
 * objects are passed.
 */
package com.ebay.app.p2pfunding;

import com.ebay.core.interfaces.AccountCoreInterface;
import com.ebay.core.interfaces.AppSettingsCoreInterface;

public class P2pLinkStatus {
    private String status;

    public P2pLinkStatus(AccountCoreInterface core, AppSettingsCoreInterface buildSettings) {
        status = "none";
    }

    public String getStatus() {
        return status;
    }
}
