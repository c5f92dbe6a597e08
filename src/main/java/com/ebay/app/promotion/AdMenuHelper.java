/*
 * Rebuilds the activation entries of an ad's options menu from the ad's state and app config. It
 * first removes all three activation items, so repeated calls never add duplicates. It then adds
 * at most one item: deactivate for an active ad when pausing is enabled, or for an inactive ad the
 * first match among paused, payable and pending.
 */
package com.ebay.app.promotion;

import android.view.Menu;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.CoreApplication;
import com.drarotor.android.beta.R;

public class AdMenuHelper {
    public static void configureAdMenu(Ad ad, Menu menu) {
        // When activation is disabled, or there is no ad, the menu is left exactly as it was.
        if (ad == null || !AppConfig.getInstance().isAdActivationEnabled()) {
            return;
        }

        menu.removeItem(R.id.ActivateAd);
        menu.removeItem(R.id.PayToActivateAd);
        menu.removeItem(R.id.DeactivateAd);

        if (ad.isActive()) {
            // Without braces this if governs only the menu.add statement that follows, so an
            // active ad gets no item when pausing is disabled.
            if (AppConfig.getInstance().isAdPauseEnabled())
            menu.add(0, R.id.DeactivateAd, 2, getLabel(R.string.Deactivate))
                    .setIcon(R.drawable.ic_menu_pause);
        } else {
            if (AppConfig.getInstance().isAdPauseEnabled() && ad.isPaused()) {
                menu.add(0, R.id.ActivateAd, 2, getLabel(R.string.Activate))
                        .setIcon(R.drawable.ic_menu_activate);
            } else if (AppConfig.getInstance().isPayToActivateEnabled() && ad.isPayable()) {
                menu.add(0, R.id.PayToActivateAd, 2, getLabel(R.string.PayToActivate))
                        .setIcon(R.drawable.ic_menu_activate);
            } else if (ad.isPending()) {
                menu.add(0, R.id.ActivateAd, 2, getLabel(R.string.AnonymousActivate))
                        .setIcon(R.drawable.ic_menu_activate);
            }
        }
    }

    private static String getLabel(int resourceId) {
        return CoreApplication.getInstance().getString(resourceId);
    }
}
