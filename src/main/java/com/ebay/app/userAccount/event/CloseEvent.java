package com.ebay.app.userAccount.event;

/**
 * Event requesting the profile editing screen to close.
 */
public class CloseEvent {}
