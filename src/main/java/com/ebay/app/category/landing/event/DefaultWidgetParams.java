/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.ebay.app.category.landing.event;

public class DefaultWidgetParams {
}
