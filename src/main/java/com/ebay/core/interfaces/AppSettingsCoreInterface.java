package com.ebay.core.interfaces;

import com.ebay.core.networking.api.Endpoint;

import java.util.Date;

/**
 * The build and device settings that the core networking code reads; AppSettingsImpl holds them.
 */
public interface AppSettingsCoreInterface {

    /**
     * How server certificates are checked. Stored by ordinal, so the order matters.
     */
    enum SSLCertAuthenticationMode {
        DEFAULT,
        NONE;

        /**
         * An unknown value gives DEFAULT.
         */
        public static SSLCertAuthenticationMode fromInt(int value) {
            SSLCertAuthenticationMode[] values = values();
            return value >= 0 && value < values.length ? values[value] : DEFAULT;
        }
    }

    String getAppVersionName();

    Endpoint getServerEndpoint();

    boolean isDebugBuild();

    boolean isDebugEnabled();

    String getDfpContentType();

    Date getFirstTimeAppUsed();

    void setFirstTimeAppUsed(Date date);

    String getMachineId();

    SSLCertAuthenticationMode getSSLCertAuthenticationMode();

    void setSSLCertAuthenticationMode(SSLCertAuthenticationMode mode);

    boolean hasDismissedPayPalNudgeMyAds();

    void setDismissedPayPalNudgeMb();

    void setDismissedPayPalNudgeMyAds();

    void setDraftAdDelay(int draftAdDelay);
}
