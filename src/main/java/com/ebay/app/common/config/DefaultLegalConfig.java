package com.ebay.app.common.config;

/**
 * The legal settings every site starts from.
 */
public class DefaultLegalConfig implements LegalConfig {
}
