/*
 * Builds one chat screen from ConversationLayout, two presenters and the shared
 * CurrentConversationSupplier. The app's ConversationPresenter settles which conversation is shown
 * and the title. This fragment stores that choice in the supplier as a descriptor, and the ad
 * view, the sticky top view and requestConversation all read the same supplier state. The chat
 * library's presenter gets this fragment as its MessagesView for reporting, deleting and sending
 * photos. Both presenters run only between onStart and onStop, and the menu follows two flags that
 * are redrawn whenever they change.
 */
package com.ebay.app.messageBoxSdk.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.dialogs.OptionsDialog
import com.belrevex.messageBox.extensions.createFragmentView
import com.belrevex.messageBox.extensions.trackScreen
import com.belrevex.messageBox.layouts.ConversationLayout
import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.models.ConversationDescriptorBuilder
import com.belrevex.messageBox.models.ConversationState
import com.belrevex.messageBox.repositories.CurrentConversationSupplier
import com.belrevex.messageBox.views.ImageRetriever
import com.drarotor.android.beta.R
import com.ebay.app.base.BaseFragment
import com.ebay.app.common.models.ad.AdSimpleViewModel
import com.ebay.app.common.utils.CameraUtils
import com.ebay.app.messageBoxSdk.dialogs.LinkPayPalDialog
import com.ebay.app.messageBoxSdk.dialogs.ReportConversationDialog
import com.ebay.app.p2pPayments.activities.P2pInvoiceActivity
import com.ebay.app.p2pPayments.models.P2pInvoice
import com.ebay.app.p2pfunding.paypal.PayPalConfig
import com.ebay.app.userAccount.UserAccountManager
import com.ebay.app.userAccount.login.activities.LoginActivity
import io.reactivex.Observable
import com.belrevex.messageBox.fragments.conversation.ConversationPresenter as MessagesPresenter
import com.belrevex.messageBox.fragments.conversation.ConversationView as MessagesView

/**
 * One conversation: the ad on top, the messages, and the box to write a text or send a photo. It
 * opens the conversation named by the "conversation_id" argument, or the new one about the
 * "conversation_ad" argument. The menu reports or deletes the conversation; on the seller's side, where
 * payments are on, it also asks the buyer for a payment.
 */
class MessageBoxSdkChatFragment : BaseFragment(), ConversationView, MessagesView, ImageRetriever {

    /**
     * createFragmentView in onCreateView turns this into views; every later use of layout assumes
     * that has already happened.
     */
    private val layout = ConversationLayout()
    private val presenter = ConversationPresenter(this)
    private val messagesPresenter = MessagesPresenter(this)
    /**
     * This is the single shared instance. A descriptor set here is what observeState emits to the
     * ad view, the sticky top view and the presenter.
     */
    private val supplier = CurrentConversationSupplier.instance
    /**
     * canReport and canDelete are read only by onCreateOptionsMenu and change only through
     * setReportable and setDeletable, which redraw the menu.
     */
    private var canReport = false
    private var canDelete = false
    /**
     * This is where the camera photo is expected. It is saved with the instance state so a
     * recreated fragment can still send the photo in onActivityResult.
     */
    private var cameraUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is never called, so the report, delete and payment
        // items would not appear.
        setHasOptionsMenu(true)
        // This is null on first creation; after recreation it restores a pending camera URI.
        cameraUri = savedInstanceState?.getParcelable(CAMERA_URI)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = layout.createFragmentView(this)
        // The compose box asks this fragment for photos through requestImage.
        layout.composeMessage.viewImageRetriever = this
        val viewProvider = MessageBox.instance.messageBoxProvider.viewProvider
        // The ad container and the sticky top view are bound to the same supplier state stream.
        viewProvider.bindConversations(inflater, layout.adViewContainer, supplier.observeState())
        viewProvider.bindMessages(inflater, layout.stickyTopView, supplier.observeState())
        // Either argument may be null; both are passed to the presenter as read.
        presenter.showConversation(arguments?.getString(CONVERSATION_ID), arguments?.getParcelable<ConversationAd>(CONVERSATION_AD))
        return root
    }

    override fun onStart() {
        super.onStart()
        presenter.start()
        // onStop undoes these two calls in reverse order.
        messagesPresenter.bind()
        trackScreen("Conversation")
    }

    override fun onStop() {
        messagesPresenter.unbind()
        presenter.stop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(CAMERA_URI, cameraUri)
    }

    override fun getActionBarTitle(): String = presenter.getDisplayName()

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.add(Menu.NONE, R.id.mb_menu_conversation_report, Menu.NONE, R.string.ReportConversationButtonText).isVisible = canReport
        menu.add(Menu.NONE, R.id.mb_menu_conversation_delete, Menu.NONE, R.string.Delete).isVisible = canDelete
        // The payment item shows only when payments are enabled and the ad is the signed-in
        // user's. The comparison with true makes a null ad count as not owned, so the item is
        // hidden.
        menu.add(Menu.NONE, R.id.mb_menu_conversation_payment, Menu.NONE, R.string.P2pRequestPayment).isVisible =
            PayPalConfig.getInstance().isPaymentsEnabled && presenter.getAd()?.belongsToSignedInUser() == true
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.mb_menu_conversation_report -> {
            // Reporting waits for the dialog's positive action, while delete below runs at once.
            // Items matched by no branch go to the presenter and then to the base class.
            ReportConversationDialog().apply { setPositiveAction { messagesPresenter.flagConversation() } }
                .show(activity, childFragmentManager, "MB_REPORT_DIALOG")
            true
        }
        R.id.mb_menu_conversation_delete -> {
            messagesPresenter.deleteConversation()
            true
        }
        R.id.mb_menu_conversation_payment -> {
            requestPayment()
            true
        }
        else -> presenter.onMenuItemSelected(item) || super.onOptionsItemSelected(item)
    }

    /** A linked seller asks the buyer (named as the chat shows) for the ad's price; others link PayPal first. */
    private fun requestPayment() {
        // Without a linked account the seller is only shown the link dialog, and no invoice is
        // built.
        if (!PayPalConfig.getInstance().isLinked) return LinkPayPalDialog().show(activity, childFragmentManager, "MB_LINK_PAYPAL_DIALOG")
        val invoice = P2pInvoice(presenter.getDisplayName(), UserAccountManager.getInstance().displayName, AdSimpleViewModel(presenter.getAd()))
        // The payment screen opens for the conversation the supplier currently holds. Its
        // REQUEST_PAYMENT result has no branch in onActivityResult, so it sends nothing.
        P2pInvoiceActivity.start(requireActivity(), REQUEST_PAYMENT, invoice, supplier.getCurrentConversationId())
    }

    // ---- photos: the compose box asks for one, the camera or the gallery gives it ----

    override fun requestImage() {
        // The camera option only stores the URI from CameraUtils. The gallery option asks for any
        // image type under PICK_PHOTO.
        OptionsDialog.create(requireContext(), cameraClick = {
            cameraUri = CameraUtils.getCameraImageUri(this)
        }, galleryClick = {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK sends nothing. For example, a cancelled gallery pick
        // under PICK_PHOTO gives null. A camera result uses the stored URI and ignores the
        // returned intent.
        val picked = when {
            resultCode != Activity.RESULT_OK -> null
            requestCode == TAKE_PHOTO -> cameraUri
            requestCode == PICK_PHOTO -> data?.data
            else -> null
        }
        // The picked image goes out as an attachment labelled with the localized Photo string.
        picked?.let { messagesPresenter.sendAttachment(it, getString(R.string.Photo)) }
    }

    // ---- the app's presenter: which conversation, its title, errors ----

    override fun requestConversation(): Observable<ConversationState> = supplier.observeState()

    /**
     * Writing the descriptor to the supplier is what makes every observer of observeState switch
     * to this conversation; showConversationAd does the same for a new conversation.
     */
    override fun showConversationId(conversationId: String) =
        supplier.setConversationDescriptor(ConversationDescriptorBuilder().setConversationId(conversationId).build())

    override fun showConversationAd(ad: ConversationAd) =
        supplier.setConversationDescriptor(ConversationDescriptorBuilder().setConversationAd(ad).build())

    override fun refreshView() {
        // Rebuilding the menu reruns onCreateOptionsMenu so changed flags take effect. While the
        // fragment is detached the activity is null, and nothing happens.
        activity?.invalidateOptionsMenu()
    }

    override fun updateTitle() = updateActionBarTitle()

    override fun getDefaultSellerName(): String = getString(R.string.MessageBox)

    override fun formatSellerName(userName: String): String = userName

    override fun showNetworkFailure() = startNetworkFailureDialog()

    /**
     * The login screen is started on top, and this fragment is not finished.
     */
    override fun showSessionTimeout() = startActivity(Intent(activity, LoginActivity::class.java))

    override fun showLoading() = showProgressBar()

    override fun hideLoading() = hideProgressBar()

    /** Nothing is open (yet, or any more): no progress is shown. */
    override fun showConversationClosed() = hideProgressBar()

    override fun showMessageBox() {
        layout.composeMessage.visibility = View.VISIBLE
        layout.composeMessage.requestFocus()
    }

    // ---- the chat library's presenter: report state and menu ----

    /** A conversation that is not reported: the compose box instead of the reported notice. */
    override fun clearConversation() {
        // The reported notice is hidden and the compose box is shown again.
        layout.flaggedView.visibility = View.GONE
        layout.composeMessage.visibility = View.VISIBLE
    }

    override fun hideProgress() = hideProgressBar()

    override fun showFlagText(text: String) {
        // Only the text is set here; showFlagMenu makes the notice visible.
        layout.flaggedView.text = text
    }

    /** A reported conversation takes no more messages. */
    override fun hideFlagMenu() {
        // Only the compose box is hidden here; the notice is shown separately by showFlagMenu.
        layout.composeMessage.visibility = View.GONE
    }

    override fun showFlagMenu() {
        layout.flaggedView.visibility = View.VISIBLE
    }

    override fun refresh() = refreshView()

    /**
     * Each of these four callbacks only sets one menu flag and redraws the menu.
     */
    override fun showEmptyState() = setReportable(true)

    override fun hideEmptyState() = setReportable(false)

    override fun showFlagButton() = setDeletable(true)

    override fun hideFlagButton() = setDeletable(false)

    override fun finish() = super.finish()

    private fun setReportable(reportable: Boolean) {
        canReport = reportable
        refreshView()
    }

    private fun setDeletable(deletable: Boolean) {
        canDelete = deletable
        refreshView()
    }

    companion object {
        /**
         * The two argument keys are public so that callers can build the arguments that
         * onCreateView reads.
         */
        const val CONVERSATION_ID = "conversation_id"
        const val CONVERSATION_AD = "conversation_ad"
        private const val CAMERA_URI = "camera_uri"
        /**
         * The request codes are distinct, so onActivityResult can tell the camera, gallery and
         * payment results apart.
         */
        private const val TAKE_PHOTO = 2
        private const val PICK_PHOTO = 3
        private const val REQUEST_PAYMENT = 4
    }
}
