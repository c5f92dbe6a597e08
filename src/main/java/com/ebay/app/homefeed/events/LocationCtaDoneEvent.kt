package com.ebay.app.homefeed.events

class LocationCtaDoneEvent
