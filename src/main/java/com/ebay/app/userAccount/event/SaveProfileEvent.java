package com.ebay.app.userAccount.event;

/**
 * Event requesting the edited profile to be saved.
 */
public class SaveProfileEvent {}
