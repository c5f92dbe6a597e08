/*
 * Uses every inherited default: US locale, empty maps, "?" placeholder.
 */
package com.belrevex.messageBox.meetme.config

class DefaultLocalizationConfig : LocalizationConfig()
