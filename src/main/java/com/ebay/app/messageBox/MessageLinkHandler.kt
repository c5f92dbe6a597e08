/*
 * Turns message text into styled, clickable spans and handles taps on them. buildSpannableMessage
 * converts emoji shortcodes first. For each SEARCH or EXTERNAL link whose range fits the converted
 * text, it adds color, bold and a LinkClickableSpan. A tap on an external link opens a view intent
 * when an app can handle it. A tap on a search link sends analytics if a conversation is present.
 * It then opens SearchAdListActivity, with search parameters built from the link's query when it
 * has one.
 */
package com.ebay.app.messageBox

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.webkit.URLUtil
import app.logging.AppLog
import app.logging.StringUtils
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.networking.ApiBaseUrlFactory
import com.ebay.app.common.utils.ResourceProvider
import com.ebay.app.intents.markers.GTPIntentMarker
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.models.MBMessageNavigationLink
import com.ebay.app.search.activities.SearchAdListActivity
import com.ebay.app.search.models.SearchOrigin
import com.ebay.app.search.models.SearchParametersFactory
import com.drarotor.android.beta.R
import com.vdurmont.emoji.EmojiParser

/**
 * Handle clicks of links (from external source or search from within the app)
 */
class MessageLinkHandler(private val mConversation: Conversation?,
                         private val resourceRetriever: ResourceProvider) {

    companion object {
        private val logTag = AppLog.tagFor(MessageLinkHandler::class.java)
    }

    /**
     * Only these two destination types get spans. All other links are left as plain text.
     */
    private fun isClickableLink(link: MBMessageNavigationLink): Boolean {
        return link.clickableDestinationType == "SEARCH" || link.clickableDestinationType == "EXTERNAL"
    }

    fun buildSpannableMessage(message: String, mbMessageNavigationLink: List<MBMessageNavigationLink>): SpannableString {
        // Spans are placed on the emoji-converted text, so link offsets must refer to that
        // converted string.
        val spannableMessage = SpannableString(EmojiParser.parseToUnicode(message))
        // A link is kept only if its start is non-negative and its end is within the converted
        // message length.
        mbMessageNavigationLink
                .filter { isClickableLink(it) &&
                        it.clickableSpanStart >= 0 &&
                        it.clickableSpanEnd <= spannableMessage.length }
                .forEach {
                    // Three spans cover the same range: color, bold and click handling, each with
                    // flags 0.
                    val foregroundColorSpan = ForegroundColorSpan(resourceRetriever.getColor(R.color.controlActivated))
                    spannableMessage.setSpan(foregroundColorSpan, it.clickableSpanStart!!, it.clickableSpanEnd!!, 0)

                    val styledText = StyleSpan(Typeface.BOLD)
                    spannableMessage.setSpan(styledText, it.clickableSpanStart!!, it.clickableSpanEnd!!, 0)

                    // The clickable span receives the original unconverted message, which
                    // handleSearchClick later uses as the analytics label.
                    spannableMessage.setSpan(createClickableSpan(message, it), it.clickableSpanStart!!, it.clickableSpanEnd!!, 0)
                }

        return spannableMessage
    }

    fun createClickableSpan(message: String, spanInfo: MBMessageNavigationLink): ClickableSpan {
        return LinkClickableSpan(this, spanInfo, message)
    }

    fun launchExternalLink(spanInfo: MBMessageNavigationLink, activity: BaseActivity?) {
        AppLog.debug(logTag, "launchBrowserWithExternalLink $spanInfo")
        // parseLinkUri can return null, which leaves the intent without data.
        val intent = Intent(Intent.ACTION_VIEW, parseLinkUri(spanInfo))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Nothing starts when the activity is null or no installed app can resolve the intent.
        if (activity != null && intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }

    /**
     * Blank or invalid URL parameters give null. Valid ones pass through
     * StringUtils.normalizeScheme before Uri.parse.
     */
    private fun parseLinkUri(link: MBMessageNavigationLink): Uri? {
        val value = link.clickableParameters
        var linkUri: Uri? = null

        if (!StringUtils.isBlank(value) && URLUtil.isValidUrl(value)) {
            linkUri = Uri.parse(StringUtils.normalizeScheme(value))
        }
        return linkUri

    }

    fun handleSearchClick(clickableDestinationType: String, parameters: String, message: String, activity: BaseActivity?) {
        AppLog.debug(logTag, "clicked MB Message clickable span: $clickableDestinationType with parameters $parameters")
        // Without an activity the marker check is skipped and counts as not marked.
        val isMarked = activity?.let { GTPIntentMarker.isMarkedAsGTP(it) } ?: false

        // Sends the BotMessageClicked event only when a conversation was given. It records Yes or
        // No for the marker.
        mConversation?.let {
            val analytics = AnalyticsBuilder()
            analytics.reset()
            analytics.withConversation(it)
            analytics.withLabel(message)
            analytics.withDimension(75, if (isMarked) "Yes" else "No")
            analytics.sendUserEvent("BotMessageClicked")
        }

        activity?.let {

            val extras = Bundle()

            // Parameters without a question mark open the search screen with an empty args bundle.
            if (parameters.contains("?")) {
                val url = toAbsoluteUrl(parameters)
                val searchParams = SearchParametersFactory.getInstance().createSearchParameters(url, SearchOrigin.SAVED_SEARCH)
                extras.putParcelable("search-parameters", searchParams)
            }

            val searchIntent = Intent(activity, SearchAdListActivity::class.java)
            searchIntent.putExtra("ParentActivity", activity.javaClass.name)
            searchIntent.putExtra("args", extras)
            activity.startActivityWithAnimations(searchIntent, R.anim.activity_fade_in, R.anim.activity_no_anim)
        }
    }

    private fun toAbsoluteUrl(url: String): String {
        // fromHtml decodes entities such as &amp;, so query separators survive.
        val spanned = Html.fromHtml(url)
        val plainText = spanned?.toString()

        return if (plainText == null || (!plainText.contains("http://") && !plainText.contains("https://")))
            ApiBaseUrlFactory().createBaseUrl().toString() + "ads?" + plainText
        else
            plainText

    }

}
