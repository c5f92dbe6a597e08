/*
 * Carries one boolean flag, fixed when the event is constructed.
 */
package com.ebay.app.userAccount.event;

public class FlagEvent {
    private boolean flag = false;
    public FlagEvent(boolean flag) {
        this.flag = flag;
    }
    public boolean getFlag() {
        return flag;
    }
}
