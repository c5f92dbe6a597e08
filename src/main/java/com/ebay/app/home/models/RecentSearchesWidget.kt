/*
 * Fills a recent-searches section from a copy of the search repository. Each section covers a
 * window of five list positions, and only searches newer than 90 days are kept. Each kept search
 * becomes an item whose primary action opens the search results screen and whose tracking action
 * sends a Homepage analytics event.
 */
package com.ebay.app.home.models

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.utils.extensions.minusDays
import com.ebay.app.recentsearch.cache.RecentSearchManager as RecentSearchRepository
import com.ebay.app.search.activities.SearchAdListActivity
import com.ebay.app.search.recentSearch.models.RecentSearch
import com.drarotor.android.beta.R
import java.util.Date

class RecentSearchesWidget(
        private val section: Int,
        private val searchRepo: RecentSearchRepository = RecentSearchRepository.getInstance()
) : ItemListWidget() {
    /**
     * Title string resource and tracking event used by the category section presenter.
     */
    override val titleRes: Int = R.string.YourRecentSearches
    override val trackingName: String = "hpfRecentSearchShown"

    override fun populate(context: Context) {
        // Cut-off is the current time minus 90 days; Date.after is strict, so a search exactly at
        // the cut-off is excluded.
        val minDate = Date().minusDays(RECENT_SEARCH_DAYS)
        // Indexes come from the full copied list before the date check, so section 1 takes
        // positions 5 to 9; an old search in slot 6 leaves a gap rather than pulling in slot 10.
        searchRepo.searchesCopy
                .filterIndexed { index, recentSearch ->
                    index.isInSection() && recentSearch.date.after(minDate)
                }
                .forEach { recentSearch -> addItem(RecentSearchItem(context, recentSearch)) }
    }

    // Each section covers PER_SECTION consecutive recent searches.
    private fun Int.isInSection() = this in (section * PER_SECTION)..((section + 1) * PER_SECTION - 1)

    /**
     * Text is the search title and subtitle its label.
     */
    class RecentSearchItem(
            private val context: Context?,
            private val recentSearch: RecentSearch
    ) : Item(recentSearch.title, recentSearch.label) {
        override fun onPrimaryAction() {
            // With a null context the click opens nothing, but execute still runs the tracking
            // action.
            context?.let {
                val bundle = Bundle()
                bundle.putParcelable("search-parameters", recentSearch.searchParameters)
                bundle.putBoolean("saveSearchReminder", false)
                val intent = Intent(it, SearchAdListActivity::class.java)
                // The search parameters and the reminder flag travel inside the Bundle stored
                // under "args".
                intent.putExtra("args", bundle)
                intent.putExtra(
                        "ParentActivity",
                        RecentSearchItem::class.java.name
                )
                it.startActivity(intent)
            }
        }

        override fun onTrackAction() {
            // Sets the Homepage category on the builder before the event is sent.
            with(AnalyticsBuilder()) {
                setCategory("Homepage")
                sendEvent("hpfRecentSearchSelected")
            }
        }
    }

    companion object {
        private const val RECENT_SEARCH_DAYS = 90
        private const val PER_SECTION = 5
    }
}
