/*
 * Empty class with no fields or methods; only its type distinguishes instances.
 */
package com.ebay.app.nudge;

public class PaymentNotice {

}
