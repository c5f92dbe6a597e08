package com.ebay.app.userAccount.event;

/**
 * Event posted when remove photo dialog has been confirmed.
 */
public class RemovePhotoConfirmedEvent {}
