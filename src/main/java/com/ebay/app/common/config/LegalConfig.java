package com.ebay.app.common.config;

/**
 * The legal texts and links of a site.
 */
public interface LegalConfig {
}
