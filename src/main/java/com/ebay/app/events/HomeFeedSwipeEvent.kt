/*
 * Class with no fields, so only its type sets it apart and equality is identity.
 */
package com.ebay.app.events

class HomeFeedSwipeEvent
