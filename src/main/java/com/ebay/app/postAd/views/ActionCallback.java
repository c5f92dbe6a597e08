/*
 * Two-action callback with a primary and a secondary action, neither taking arguments.
 */
package com.ebay.app.postAd.views;

public interface ActionCallback {

    void onPrimaryAction();

    void onSecondaryAction();
}
