package com.ebay.app.help;

/**
 * The settings of the help pages, made by the app configuration.
 */
public class HelpConfig {
}
