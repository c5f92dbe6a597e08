/*
 * Shows a dialog offering a new ad, a saved draft or a category shortcut, and acts as the view for
 * DraftSelectionPresenter. The listener is passed only as a class name in the arguments and
 * resolved again in onCreateDialog, where the presenter is built, the layout inflated, the views
 * bound and the click listeners attached. The presenter then fills the dialog through the setters
 * and visibility methods below, and each choice travels from its click listener to the presenter.
 */
package com.ebay.app.postAd.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.view.Window
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import com.ebay.app.postAd.activities.PostActivity
import com.ebay.app.postAd.fragments.flow.DraftSelectionPresenter
import com.ebay.app.postAd.fragments.flow.DraftSelectionPresenter.DraftSelectionView
import com.drarotor.android.beta.R
import org.jetbrains.anko.textResource

class PostAdDraftSelectionDialog : BaseDialogFragment(), DraftSelectionView {

    /**
     * Class name of the selection listener, read from the arguments, and null when none were
     * given.
     */
    private var draftSelectionListenerName: String? = null
    /**
     * Created in onCreateDialog before any listener that reads it is attached.
     */
    internal lateinit var presenter: DraftSelectionPresenter

    /**
     * These lateinit views are bound in onCreateDialog, so any view method called before that
     * throws.
     */
    private lateinit var createNewAdView: View
    private lateinit var createNewAdLabel: View
    private lateinit var createNewAdTitle: TextView
    private lateinit var savedDraftView: View
    private lateinit var savedDraftTitle: TextView
    private lateinit var shortcutCategoryView: View
    private lateinit var shortcutCategoryIcon: ImageView
    private lateinit var shortcutCategoryTitle: TextView

    companion object {
        /**
         * Stores the listener's class name, not the instance, in the arguments under
         * draftSelectionListener.
         */
        fun newInstance(draftSelectionListener: DraftSelectionListener): PostAdDraftSelectionDialog {
            return PostAdDraftSelectionDialog().apply {
                val args = Bundle()
                args.putString("draftSelectionListener", draftSelectionListener::class.java.name)
                arguments = args
            }
        }
    }

    interface DraftSelectionListener {
        fun onSelected(selection: Selection)
    }

    enum class Selection {
        CREATE_NEW_AD, SAVED_DRAFT, CATEGORY_SHORTCUT
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        arguments?.let {
            draftSelectionListenerName = it.getString("draftSelectionListener")
        }

        // findDraftListener turns the stored name back into a DraftSelectionListener through the
        // base class's findListener.
        presenter = DraftSelectionPresenter(this, findDraftListener(draftSelectionListenerName))
        // FEATURE_NO_TITLE has to be requested before setContentView, which comes later in this
        // method.
        val dialog = Dialog(requireContext(), R.style.ClassifiedsDialogStyle)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setOnKeyListener(BackKeyListener(this))

        // With no activity nothing is inflated, so the dialog is returned empty with no views
        // bound.
        activity?.layoutInflater?.inflate(R.layout.post_ad_draft_selection_dialog, null)?.let { root ->
            createNewAdView = root.findViewById(R.id.create_new_ad)!!
            createNewAdView.setOnClickListener(CreateNewAdClickListener(this, dialog))
            createNewAdTitle = root.findViewById(R.id.create_new_ad_text)!!
            createNewAdLabel = root.findViewById(R.id.create_new_ad_label)!!

            savedDraftView = root.findViewById(R.id.saved_draft)!!
            savedDraftView.setOnClickListener(SavedDraftClickListener(this, dialog))
            savedDraftTitle = root.findViewById(R.id.saved_draft_title)!!

            shortcutCategoryView = root.findViewById(R.id.shortcut_category)!!
            shortcutCategoryView.setOnClickListener(ShortcutCategoryClickListener(this, dialog))
            shortcutCategoryIcon = root.findViewById(R.id.icon_shortcut_category)!!
            shortcutCategoryTitle = root.findViewById(R.id.shortcut_category_text)!!

            // This runs only after every view is bound, because the presenter calls back into the
            // setters below.
            presenter.show()

            dialog.setContentView(root)
            dialog.setCancelable(true)
        }

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun findDraftListener(s: String?): DraftSelectionListener {
        return findListener<DraftSelectionListener>(s, DraftSelectionListener::class.java)
    }

    override fun setDraftTitle(title: String) {
        savedDraftTitle.text = title
    }

    override fun showSellOneLikeThis() {
        createNewAdView.visibility = View.VISIBLE
    }

    /**
     * Starts the new ad on the host activity, which must be a PostActivity or the cast throws.
     */
    override fun showCreateNewAd() {
        (activity as PostActivity).startNewAd()
    }

    override fun hideShortcut() {
        shortcutCategoryView.visibility = View.GONE
    }

    override fun showShortcut() {
        shortcutCategoryView.visibility = View.VISIBLE
    }

    /**
     * Sets the shortcut icon image from the given resource, not any text.
     */
    override fun setShortcutTitle(resId: Int) {
        shortcutCategoryIcon.setImageResource(resId)
    }

    override fun showDraft() {
        savedDraftView.visibility = View.VISIBLE
    }

    /**
     * Sets the shortcut's text view from a string resource.
     */
    override fun setShortcutDescription(resId: Int) {
        shortcutCategoryTitle.textResource = resId
    }

    override fun setSellOneLikeThisTitle(title: String) {
        createNewAdTitle.text = title
    }

    /**
     * Hides only the label view, while the title text keeps its content.
     */
    override fun hideSellOneLikeThisTitle() {
        createNewAdLabel.visibility = View.GONE
    }

    override fun hideDraft() {
        savedDraftView.visibility = View.GONE
    }
}
