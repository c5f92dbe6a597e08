package com.ebay.app.favorites.repository

import com.ebay.app.watchlist2.WatchlistManager

/**
 * The watchlist's ad repository under the name the home feed uses for it.
 */
typealias FavoritesRepository = WatchlistManager
