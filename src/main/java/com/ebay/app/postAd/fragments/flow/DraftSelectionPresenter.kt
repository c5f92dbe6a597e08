/*
 * Drives the post-ad draft selection screen. It reads the saved draft, the preview manager's title
 * and the post-options settings, then pushes show, hide and text calls into DraftSelectionView.
 * show() lays out the three choices. Each select method then reports its Selection to the optional
 * listener and dismisses the view. cancel() dismisses the view and asks it to start a new ad,
 * without telling the listener.
 */
package com.ebay.app.postAd.fragments.flow

import android.content.Context
import com.ebay.app.postAd.PreviewAdManager
import com.ebay.app.postAd.config.CarReportSettings
import com.ebay.app.postAd.config.PostAdConfig
import com.ebay.app.postAd.fragments.dialogs.PostAdDraftSelectionDialog
import com.ebay.app.postAd.models.DraftAd
import com.drarotor.android.beta.R

/**
 * Dependencies default to the getInstance() objects and a fresh PreviewAdManager, so callers can
 * pass their own.
 */
class DraftSelectionPresenter(
    private val view: DraftSelectionView,
    private val listener: PostAdDraftSelectionDialog.DraftSelectionListener?,
    private val draftAd: DraftAd = DraftAd.getInstance(),
    private val sellOneLikeThis: PreviewAdManager = PreviewAdManager(),
    private val postShortcutConfig: CarReportSettings = PostAdConfig.getInstance().createPostOptions()
) {

    /**
     * The settings' minimum value is handed to the view as the shortcut title's resource id, and
     * limit as the description's.
     */
    private fun getShortcutTitleId(): Int {
        return postShortcutConfig.minimum
    }

    private fun getShortcutDescriptionId(): Int {
        return postShortcutConfig.limit
    }

    private fun getDraftTitle(): String {
       // Falls back in order: a non-empty draft title, then the DraftNoTitle string when the view
       // has a context, else an empty string. For example, a draft titled "" with no context
       // yields "".
       return draftAd.draft?.title?.takeIf { it.isNotEmpty() } ?: view.getContext()?.getString(R.string.DraftNoTitle) ?: ""
    }

    private fun getSellOneLikeThisTitle(): String {
        return sellOneLikeThis.previewTitle
    }

    private fun isShortcutEnabled(): Boolean {
        return postShortcutConfig.enabled()
    }

    private fun hasSavedDraft(): Boolean {
        return draftAd.hasContent()
    }

    private fun setupShortcut() {
        if (isShortcutEnabled()) {
            view.showShortcut()
            view.setShortcutTitle(getShortcutTitleId())
            view.setShortcutDescription(getShortcutDescriptionId())
        } else {
            view.hideShortcut()
        }
    }

    private fun setupDraft() {
        if (hasSavedDraft()) {
            view.showDraft()
            val sellOneLikeThisTitle = getDraftTitle()
            view.setDraftTitle(sellOneLikeThisTitle)
        } else {
            view.hideDraft()
        }
    }

    private fun setupSellOneLikeThis() {
        view.showSellOneLikeThis()
        val sellOneLikeThisTitle = getSellOneLikeThisTitle()
        // An empty preview title hides only the title, while the sell-one-like-this option itself
        // stays shown.
        if (sellOneLikeThisTitle.isNotEmpty()) {
            view.setSellOneLikeThisTitle(getSellOneLikeThisTitle())
        } else {
            view.hideSellOneLikeThisTitle()
        }
    }

    fun show() {
        // Each section decides its own visibility independently, so this order only sets the
        // sequence of view calls.
        setupSellOneLikeThis()
        setupDraft()
        setupShortcut()
    }

    fun cancel() {
        view.dismiss()
        view.showCreateNewAd()
    }

    fun selectCategoryShortcut() {
        listener?.onSelected(PostAdDraftSelectionDialog.Selection.CATEGORY_SHORTCUT)
        view.dismiss()
    }

    fun selectSavedDraft() {
        listener?.onSelected(PostAdDraftSelectionDialog.Selection.SAVED_DRAFT)
        view.dismiss()
    }

    fun selectCreateNewAd() {
        listener?.onSelected(PostAdDraftSelectionDialog.Selection.CREATE_NEW_AD)
        view.dismiss()
    }
    interface DraftSelectionView {
        fun setDraftTitle(sellOneLikeThisTitle: String)
        fun showSellOneLikeThis()
        fun showCreateNewAd()
        fun hideShortcut()
        fun showShortcut()
        fun setShortcutTitle(shortcutTitleId: Int)
        fun showDraft()
        fun setShortcutDescription(shortcutDescriptionId: Int)
        fun setSellOneLikeThisTitle(sellOneLikeThisTitle: String)
        fun hideSellOneLikeThisTitle()
        fun hideDraft()
        fun dismiss()
        fun getContext(): Context?
    }
}
