/*
 * Empty marker event that PaymentReviewFragment posts as a sticky EventBus event after a request
 * is created.
 */
package com.ebay.app.nudge;

public class PaymentCompletedEvent {

}
