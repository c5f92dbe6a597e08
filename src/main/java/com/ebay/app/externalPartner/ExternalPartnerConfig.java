package com.ebay.app.externalPartner;

/**
 * The settings of the partner listings shown among the ads.
 */
public interface ExternalPartnerConfig {

    /**
     * The settings every site starts from.
     */
    class Default implements ExternalPartnerConfig {
    }
}
