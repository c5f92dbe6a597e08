package com.ebay.app.homefeed.events

class LandingScreenReadyEvent
