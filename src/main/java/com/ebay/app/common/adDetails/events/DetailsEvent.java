/*
 * Carries no data; only its type can tell events apart.
 */
package com.ebay.app.common.adDetails.events;

public class DetailsEvent {
}
