package com.ebay.app.home.repositories.remote

/**
 * The remote source of the home feed that the app config can create. The feed is loaded by
 * AdsRepository; nothing calls into this one.
 */
class HomeFeedRepository
