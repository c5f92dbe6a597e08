/*
 * Holds three view-building lambdas for the conversation list: an empty-state view, a placeholder
 * and an ad slot. Each takes an inflater and a parent container, and the placeholder and ad slot
 * also take a ConversationState stream. Callers read them through the getters, and
 * createViewFactory wraps this config in a ViewProviderImpl.
 */
package com.belrevex.messageBox

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.belrevex.messageBox.models.ConversationState
import com.belrevex.messageBox.views.ConversationAdView
import io.reactivex.Observable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView

class AdapterViewConfig {

    /**
     * The default adds one text view with the no-conversations string to the parent and ignores
     * the inflater.
     */
    private var emptyViewFactory: ((LayoutInflater, ViewGroup) -> Unit) = { _, parent ->
        parent.textView {
            textResource = R.string.mb_string_no_conversations
        }
    }

    /**
     * The default does nothing, so no placeholder is drawn unless it is replaced.
     */
    private var placeholderFactory: ((LayoutInflater, ViewGroup,
    Observable<ConversationState>) -> Unit) = { _, _, _ -> }


    private var adViewFactory: ((LayoutInflater, ViewGroup, Observable<ConversationState>) -> Unit) = { _, parent, _ ->
        // The ad view is only added once per container
        if (parent.childCount == 0) {
            parent.apply {
                ankoView({ ConversationAdView(it) }, theme = 0) {
                    id = R.id.mb_id_adView
                }
            }
            // Elevation is set only right after the ad view is added, to 3 dp converted to pixels.
            ViewCompat.setElevation(parent, parent.context.dip(3).toFloat())
        }

    }

    fun getAdViewFactory(): (LayoutInflater, ViewGroup, Observable<ConversationState>) -> Unit {
        return adViewFactory
    }

    fun getEmptyViewFactory(): (LayoutInflater, ViewGroup) -> Unit {
        return emptyViewFactory
    }

    fun getPlaceholderFactory(): (LayoutInflater, ViewGroup, Observable<ConversationState>) -> Unit {
        return placeholderFactory
    }

    fun createViewFactory(): ViewProvider = ViewProviderImpl(this)
}
