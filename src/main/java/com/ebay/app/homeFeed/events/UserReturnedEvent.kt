package com.ebay.app.homeFeed.events

class UserReturnedEvent
