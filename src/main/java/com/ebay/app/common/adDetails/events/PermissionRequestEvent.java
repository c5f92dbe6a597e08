package com.ebay.app.common.adDetails.events;

/**
 * Posted when a screen asks the user for a permission.
 */
public class PermissionRequestEvent {
}
