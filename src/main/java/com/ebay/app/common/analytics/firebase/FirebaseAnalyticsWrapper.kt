/*
 * Forwards selected analytics dispatcher callbacks to Firebase Analytics. Page views are looked up
 * by page name in one table and events by action in another. A matching handler builds a
 * FirebaseEvent (a name plus a Bundle) that is then logged, and names with no handler are dropped.
 * Each page view also builds an A/B test group string and stores it as a user property, and
 * setProperties records that it was written so it is set at most once. install() registers a
 * lazily created singleton with the dispatcher.
 */
package com.ebay.app.common.analytics.firebase

import android.os.Bundle
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.analytics.EventDispatcher
import com.ebay.app.common.utils.CoreApplication
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Creates Firebase events with their own parameters for tracked pages and events.
 */
internal class FirebaseAnalyticsWrapper(private val fbAnalytics: FirebaseAnalytics, private val setProperties: MutableSet<String> = LinkedHashSet()) : EventDispatcher.EventListener {
    /**
     * Keyed by pageName; only these two pages produce a Firebase event on page view.
     */
    private val listHandlers = hashMapOf<String, (AnalyticsBuilder) -> FirebaseEvent>(
        "ResultsBrowseList" to { x: AnalyticsBuilder -> buildBrowseEvent(x) },
        "ResultsSearchList" to { x: AnalyticsBuilder -> buildSearchEvent(x) }
    )

    /**
     * Keyed by action; the four reply actions share one builder, which derives the channel from
     * the action text itself.
     */
    private val eventHandlers = hashMapOf<String, (AnalyticsBuilder) -> FirebaseEvent>(
        "R2SChatSuccess" to { x: AnalyticsBuilder -> buildReplyEvent(x) },
        "R2SEmailSuccess" to { x: AnalyticsBuilder -> buildReplyEvent(x) },
        "R2SSMSBegin" to { x: AnalyticsBuilder -> buildReplyEvent(x) },
        "R2SPhoneBegin" to { x: AnalyticsBuilder -> buildReplyEvent(x) },
        "PostAdFreeSuccess" to { x: AnalyticsBuilder -> buildPostAdEvent(x) },
        "PostAdPaidSuccess" to { x: AnalyticsBuilder -> buildPostAdEvent(x) },
        "LoginSuccess" to { _: AnalyticsBuilder -> createNamedEvent("login") }
    )

    init {
        // Collection is switched on every time an instance is created, whatever its earlier
        // setting.
        fbAnalytics.setAnalyticsCollectionEnabled(true)
    }

    private fun buildBrowseEvent(e: AnalyticsBuilder): FirebaseEvent {
        val bundle = Bundle()
        bundle.putString("category", e.dimensions[10])
        return FirebaseEvent("BrowseAds", bundle)
    }

    private fun buildPostAdEvent(e: AnalyticsBuilder): FirebaseEvent {
        val bundle = Bundle()
        // Stored as the string "true" or "false": "PostAdPaidSuccess" lowercases to contain "paid"
        // and gives "true", while "PostAdFreeSuccess" gives "false".
        bundle.putString("was_paid", e.action.toLowerCase().contains("paid").toString())
        return FirebaseEvent("PostAd", bundle)
    }

    private fun buildReplyEvent(e: AnalyticsBuilder): FirebaseEvent {
        val bundle = Bundle()
        // Strips the fixed prefix and suffixes, so "R2SChatSuccess" gives "Chat" and
        // "R2SPhoneBegin" gives "Phone".
        bundle.putString("reply_channel", e.action.replace("Success", "").replace("Begin", "").replace("R2S", ""))
        return FirebaseEvent("Reply", bundle)
    }

    private fun buildSearchEvent(e: AnalyticsBuilder): FirebaseEvent {
        val bundle = Bundle()
        // Search uses dimension 40 as the keyword and the same dimension 10 category as the browse
        // event.
        bundle.putString("keyword", e.dimensions[40])
        bundle.putString("category", e.dimensions[10])
        return FirebaseEvent("SearchAds", bundle)
    }

    private fun createNamedEvent(s: String) = FirebaseEvent(s)

    /**
     * Saves the property to our own set
     */
    private fun trackProperty(s: String): Boolean {
        // add returns false when the name is already present; the caller does not use the result.
        return setProperties.add(s)
    }

    private fun isPropertyAllowed(s: String): Boolean {
        // A property counts as allowed only until it has been recorded, which makes each tracked
        // property write-once.
        return !setProperties.contains(s)
    }

    /**
     * Joins the first part matching the regex and the last part of a group split on "_" and "-".
     */
    private fun normalizeGroup(s: String, regex: Regex): String {
        // A group with no separator is kept whole.
        if (s.contains("_") || s.contains("-")) {
            val list = s.split("_", "-")
            // The first part made only of digits is taken, and an empty part also matches. For
            // "a_1_x" that is "1", which joined with the last part "x" gives "1x"; if no part
            // matches, the result is "".
            val first = list.firstOrNull { ele -> regex.matches(ele) }?.trim()?:""
            val last = list.lastOrNull()?.trim()?:""
            return "$first$last"
        }

        return s
    }

    private fun updateAbTestGroups(e: AnalyticsBuilder?) {
        val firebaseRemoteGroups = e?.firebaseRemoteGroups
        val heapGroups = e?.heapGroups
        val regex = Regex("[0-9]*")
        // Each group is normalized and the results are joined. For example,
        // "a_1_x;b_2_y" gives "1x" + "2y" = "1x2y".
        val normFirebaseRemoteGroups = firebaseRemoteGroups?.split(";", ",")?.joinToString("") { s: String ->
            normalizeGroup(s, regex)
        }?.toLowerCase()?:""

        // Heap groups are lowercased and have all four separators removed, so "Exp_A;Exp-B"
        // becomes "expaexpb".
        val normHeapGroups = heapGroups?.toLowerCase()?.replace("_", "")?.replace("-", "")
                ?.replace(";", "")?.replace(",", "")?:""

        val value = "$normFirebaseRemoteGroups$normHeapGroups"
        // After the first write, later page views with different groups do not update the
        // property.
        if (value.isNotEmpty() && isPropertyAllowed("ABTestGroups")) {
            fbAnalytics.setUserProperty("ABTestGroups", value)
            trackProperty("ABTestGroups")
        }
    }

    /**
     * Stores the A/B test groups as a Firebase user property once, then logs a Firebase event for the page's placement, if any.
     */
    override fun onPageView(e: AnalyticsBuilder) {
        updateAbTestGroups(e)
        e?.let { listHandlers[it.pageName]?.invoke(it) }?.let { fbAnalytics.logEvent(it.action, it.bundle) }
    }

    override fun onEvent(e: AnalyticsBuilder) {
        // LoginSuccess logs a plain "login" event with an empty bundle; other actions not in the
        // table log nothing.
        e?.let { eventHandlers[it.action]?.invoke(it) }?.let { fbAnalytics.logEvent(it.action, it.bundle) }
    }

    /**
     * Actions are received but never forwarded to Firebase.
     */
    override fun onAction(e: AnalyticsBuilder) {}

    companion object {
        /**
         * Created on first access, so the Firebase instance is obtained only once install() runs.
         */
        private val instance by lazy { FirebaseAnalyticsWrapper(FirebaseAnalytics.getInstance(CoreApplication.getInstance())) }

        /**
         * Convenience function to setup our listener to the dispatcher
         */
        fun install() {
            EventDispatcher.getInstance().addListener(instance)
        }
    }
}
