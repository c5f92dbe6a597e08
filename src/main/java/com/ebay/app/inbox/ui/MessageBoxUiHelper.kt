package com.ebay.app.inbox.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MessageBoxConfigBuilder
import com.belrevex.messageBox.MessageBoxProviderBuilder
import com.belrevex.messageBox.MessageBoxRouter
import com.belrevex.messageBox.MeetMeConfig
import com.belrevex.messageBox.meetme.config.InitialCameraOptions
import com.belrevex.messageBox.meetme.config.MeetMeCountryLocale
import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.network.ebayPictureService.EbayPictureService
import com.ebay.app.common.activities.SingleAdDetailsActivity
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.common.utils.CapiImageUploader
import com.ebay.app.messageBox.activities.MessageBoxChatZoomImageActivity
import com.ebay.app.messagebox.ui.DefaultMessageBoxRepository
import com.ebay.app.messagebox.ui.MessageBoxListRenderer
import com.ebay.app.messagebox.ui.MessageBoxViewHolderFactory
import com.ebay.app.messagebox.ui.QuickReplyCannedMessages
import com.ebay.app.messagebox.ui.RxMessageBoxRepository
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity
import com.ebay.app.search.activities.PostersAdListActivity
import com.ebay.app.userAccount.UserAccountManager
import io.reactivex.Single
import java.io.File

/**
 * Starts the chat library once, at application start: the app's conversation service, canned replies,
 * message rows, ad header and screens are handed to it, and its user follows the signed-in account.
 */
object MessageBoxUiHelper {

    @JvmStatic
    fun start() {
        val accounts = UserAccountManager.getInstance()
        EbayPictureService.uploader = ::uploadPicture
        MessageBox.initialize(currentUser(accounts), MessageBoxProviderBuilder(CoreApplication.getInstance()).apply {
            config = MessageBoxConfigBuilder().apply {
                setCanDeleteConversation(true)
                setCanFlagConversation(true)
                // Meet-me proposals on, worded as the library's one complete localisation (South African English).
                setMeetMeConfig(MeetMeConfig(InitialCameraOptions("South Africa", 5f), MeetMeCountryLocale.ZA))
            }.build()
            router = AppRouter
            conversationService = RxMessageBoxRepository()
            cannedMessageService = QuickReplyCannedMessages()
            viewHolderFactory = MessageBoxViewHolderFactory()
            sortableMessageInjector = DefaultMessageBoxRepository()
            viewProvider = MessageBoxListRenderer()
        }.build())
        accounts.addLoginStateListener(object : UserAccountManager.LoginStateListener {
            override fun onLoggedInChanged(loggedIn: Boolean) = MessageBox.updateCurrentUser(currentUser(accounts))
            override fun onSessionChanged(expired: Boolean) = Unit
        })
    }

    /** The signed-in user, or the empty user when nobody is signed in. */
    private fun currentUser(accounts: UserAccountManager): ConversationUser =
        if (accounts.isLoggedIn) ConversationUser(accounts.loggedInUserId.orEmpty(), accounts.displayName.orEmpty())
        else ConversationUser()

    /** Uploads a chat picture to the classifieds API; the address of the stored picture is the message text. */
    private fun uploadPicture(file: File): Single<String> = Single.create { emitter ->
        CapiImageUploader().upload(file, object : CapiImageUploader.UploadCallback {
            override fun onSuccess(url: String) = emitter.onSuccess(url)
            override fun onFailure() {
                emitter.tryOnError(IllegalStateException("The picture could not be uploaded"))
            }
        })
    }

    /** Where the chat screens lead: the app's chat, picture, ad details and poster screens. */
    private object AppRouter : MessageBoxRouter {
        override fun openConversation(context: Context, conversationId: String) =
            MessageBoxSdkChatActivity.startConversation(context, conversationId)

        override fun openImage(context: Context, imageUrl: String) = MessageBoxChatZoomImageActivity.launch(context, imageUrl)

        override fun openAdDetails(context: Context, adId: String) {
            val args = Bundle().apply { putParcelable("ad", Ad(adId)) }
            context.startActivity(Intent(context, SingleAdDetailsActivity::class.java).putExtra("args", args))
        }

        override fun openUserProfile(context: Context, conversationUser: ConversationUser) =
            PostersAdListActivity.start(context, conversationUser.id)

        override fun openUrl(context: Context, url: String) =
            context.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
