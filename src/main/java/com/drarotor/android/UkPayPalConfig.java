package com.drarotor.android;

import android.text.TextUtils;

import com.ebay.app.cache.sync.UserProfileManager;
import com.ebay.app.common.models.MyAdsPaypalNudge;
import com.ebay.app.p2pfunding.paypal.PayPalConfig;
import com.ebay.app.tutorial.MaterialTutorial;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.UserProfile;

import java.math.BigDecimal;

/**
 * PayPal person-to-person payments of this market: sellers link a PayPal account (after the
 * marketing tutorial) and request money in a conversation; requests carry no seller fee and stay
 * under the PayPal limit.
 */
public class UkPayPalConfig extends PayPalConfig {

    @Override
    public boolean canLinkAccount() {
        return !isLinked();
    }

    @Override
    public boolean canUnlinkAccount() {
        return isLinked();
    }

    @Override
    public MyAdsPaypalNudge getNudge() {
        return new MyAdsPaypalNudge();
    }

    /** The fee on an amount: none. */
    @Override
    public BigDecimal parseAmount(String v) {
        return BigDecimal.ZERO;
    }

    @Override
    public BigDecimal getMaxAmount() {
        return BigDecimal.valueOf(defaultLimit);
    }

    /** The fixed fee: none. */
    @Override
    public BigDecimal getMinAmount() {
        return BigDecimal.ZERO;
    }

    /** The fee rate: none. */
    @Override
    public BigDecimal getFeeAmount() {
        return BigDecimal.ZERO;
    }

    @Override
    public boolean hasPaypalAccount() {
        return true;
    }

    @Override
    public boolean isPaymentsEnabled() {
        return true;
    }

    @Override
    protected boolean isLinkingSupported() {
        return true;
    }

    /** Linked as the signed-in user's profile says; no profile yet counts as not linked. */
    @Override
    public boolean isLinked() {
        String userId = UserAccountManager.getInstance().getLoggedInUserId();
        UserProfile profile = TextUtils.isEmpty(userId) ? null : UserProfileManager.getInstance().getProfile(userId);
        return profile != null && profile.isP2pPaypalLinked();
    }

    @Override
    protected MaterialTutorial createSdk() {
        return new MaterialTutorial();
    }
}
