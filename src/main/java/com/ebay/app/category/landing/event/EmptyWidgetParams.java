/*
 * Empty payload type that NearLocationWidget's click listener posts on the default EventBus.
 */
package com.ebay.app.category.landing.event;

public class EmptyWidgetParams {
}
