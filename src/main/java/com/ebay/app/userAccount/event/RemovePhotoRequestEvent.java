package com.ebay.app.userAccount.event;

/**
 * Event requesting the remove photo confirmation dialog.
 */
public class RemovePhotoRequestEvent {}
