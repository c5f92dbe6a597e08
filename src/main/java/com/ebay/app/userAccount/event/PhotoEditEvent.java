package com.ebay.app.userAccount.event;

/**
 * Event requesting the profile photo to be edited.
 */
public class PhotoEditEvent {}
