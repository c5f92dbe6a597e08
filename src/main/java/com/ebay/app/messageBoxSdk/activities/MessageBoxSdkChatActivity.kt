/*
 * Shows one conversation, opened by companion-built intents that put either a conversation id or a
 * ConversationAd into an "args" bundle. On creation it first sends the user to the display-name
 * screen when a prompt is due, or else shows notifications. The result of that screen decides
 * whether the chat continues or finishes. A CustomTabClient created in onCreate opens URLs from
 * onMessage and is closed in onDestroy.
 */
package com.ebay.app.messageBoxSdk.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ebay.app.notify.CustomTabClient
import com.ebay.app.notify.MessageListener
import com.ebay.app.base.BaseFragment
import com.ebay.app.common.activities.BaseDrawerActivity
import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.messageBox.DisplayNamePrompt
import com.ebay.app.messageBox.activities.MessageBoxDisplayNameActivity
import com.ebay.app.messageBox.push.notifications.MessageBoxNotifier
import com.ebay.app.messageBoxSdk.fragments.MessageBoxSdkChatFragment
import com.belrevex.messageBox.models.ConversationAd
import com.drarotor.android.beta.R
import org.jetbrains.anko.bundleOf

class MessageBoxSdkChatActivity : BaseDrawerActivity(), MessageListener {

    companion object {

        @JvmStatic
        fun buildConversationIntent(conversationId: String) : Intent {
            val intent = Intent()
            intent.setClass(CoreApplication.getInstance(), MessageBoxSdkChatActivity::class.java)
            // REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one,
            // which is when onNewIntent runs.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

            val conversationData = bundleOf("conversation_id" to conversationId)

            intent.putExtra("args", conversationData)

            return intent
        }

        @JvmStatic
        fun buildAdIntent(conversationAd: ConversationAd): Intent {
            val intent = Intent()
            intent.setClass(CoreApplication.getInstance(), MessageBoxSdkChatActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

            val conversationData = bundleOf("conversation_ad" to conversationAd)

            intent.putExtra("args", conversationData)

            return intent
        }

        fun startConversation(context: Context, conversationId: String) {
            val intent = buildConversationIntent(conversationId)

            context.startActivity(intent)
        }
    }

    /**
     * This is assigned in onCreate, and reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var customTabsClient: CustomTabClient


    override fun getActivityTitle(): String = getString(R.string.MessageBox)

    override fun getInitialFragment(): BaseFragment {
            val fragment = MessageBoxSdkChatFragment()
            // A null intent or a missing extra both count as not a deep link. Only a true extra
            // adds the DeepLink flag, with value 1, to the arguments before they reach the
            // fragment.
            val deepLink = intent?.getBooleanExtra("com.ebay.app.DeepLink", false)
            if (deepLink == true) {
                arguments.putInt("com.ebay.app.DeepLink", 1)
            }
            if (arguments != null) {
                fragment.arguments = arguments
            }
            return fragment
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 6263 is the request code used by openDisplayNameActivity. Any result other than
        // RESULT_OK closes the chat.
        if (requestCode == 6263) {
            if (resultCode == Activity.RESULT_OK) {
                initNotifications()
            } else {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customTabsClient = CustomTabClient(this)
        if (DisplayNamePrompt().shouldShowPrompt()) {
            openDisplayNameActivity()
        } else {
            initNotifications()
        }
    }

    private fun openDisplayNameActivity() {
        val intent = Intent(this, MessageBoxDisplayNameActivity::class.java)
        startActivityForResult(intent, 6263)
    }

    override fun onDestroy() {
        customTabsClient.close()
        super.onDestroy()
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Rebuilds the fragment stack from getInitialFragment, replacing it rather than adding to
        // it.
        replaceStack(getInitialFragment())
    }

    private fun initNotifications() {
        MessageBoxNotifier().showAllNotifications()
    }

    /**
     * URLs reported to this MessageListener open in a custom tab through the client created in
     * onCreate.
     */
    override fun onMessage(urlString: String) {
        customTabsClient.launchUrl(urlString)
    }

}
