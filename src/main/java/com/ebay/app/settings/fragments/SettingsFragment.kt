/*
 * Builds the settings screen from an XML preference resource, then adapts it to the sign-in state
 * and to remote configuration. onCreate first prunes or wires the notification toggles. It then
 * appends account, email, PayPal and help rows to the main preference screen in a fixed order, and
 * finally adds either a login or a logout row. Dialog results come back through onClick and
 * onCustomLayoutInflated, matched by dialog name. Marketing-push requests are held in a
 * CompositeDisposable that is cleared in onDestroy.
 */
package com.ebay.app.settings.fragments

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.preference.Preference
import android.preference.PreferenceCategory
import android.preference.PreferenceScreen
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ListView
import com.ebay.app.notify.CustomTabClient
import com.ebay.app.cache.sync.UserProfileManager
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.fragments.dialogs.ActionDialog
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import com.ebay.app.common.notifications.models.Notification
import com.ebay.app.common.notifications.models.Notification.Type.BUMP_UP
import com.ebay.app.common.notifications.models.Notification.Type.CHAT_MESSAGE
import com.ebay.app.common.notifications.models.Notification.Type.MARKETING
import com.ebay.app.common.notifications.models.Notification.Type.SEARCH_ALERTS
import com.ebay.app.common.notifications.models.Notification.Type.WATCHLIST_FOMO
import com.ebay.app.marketing.AuthSettings
import com.drarotor.android.MessageBoxSettings
import com.ebay.app.p2pfunding.paypal.P2pPaymentConfig
import com.ebay.app.preferences.AboutPreference
import com.ebay.app.preferences.ClickoutPreference
import com.ebay.app.preferences.LoginPreference
import com.ebay.app.preferences.LogoutPreference
import com.ebay.app.preferences.MarketingEmailPreference
import com.ebay.app.preferences.PayPalPreference
import com.ebay.app.preferences.SeparatorPreference
import com.ebay.app.preferences.ShadowPreference
import com.ebay.app.userAccount.UserManager
import com.belrevex.messageBox.extensions.addTo
import com.drarotor.android.beta.R
import app.logging.StringUtils
import io.reactivex.disposables.CompositeDisposable

class SettingsFragment : BasePreferenceFragment(), BaseDialogFragment.ClickListener, BaseDialogFragment.CustomLayoutListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Created in onCreate from the fragment's context; reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var customTabClient: CustomTabClient

    /**
     * The lazy delegate uses LazyThreadSafetyMode.NONE, so it assumes all access comes from one
     * thread.
     */
    private val disposables by lazy(LazyThreadSafetyMode.NONE) { CompositeDisposable() }

    /**
     * Only one of loginPreference and logoutPreference is assigned, depending on whether the user
     * was logged in during onCreate. Reading the other one throws.
     */
    private lateinit var loginPreference: LoginPreference
    private lateinit var logoutPreference: LogoutPreference
    private lateinit var notificationCategory: PreferenceCategory

    /**
     * Null when the marketing push manager flag is off, and every marketing call below then does
     * nothing. The value is computed once per fragment instance, so a later flag change is not
     * seen.
     */
    private val marketingPushNotificationsManager by lazy<AuthSettings?>(LazyThreadSafetyMode.NONE) {
        if (DefaultAppConfig.getInstance().isMarketingPushManagerEnabled()) DefaultAppConfig.getInstance().marketingPushNotificationsManager else null
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including each return to the screen from another activity.
        AnalyticsBuilder().sendPageView("Settings")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customTabClient = CustomTabClient(context!!)
        // The XML must already be loaded before any findPreference call below, or the casts at the
        // lookups would fail.
        loadPreferences(R.xml.settings)

        notificationCategory = this.findPreference(getString(R.string.notifications_category)) as PreferenceCategory

        // These calls must run before the empty-category check further down, because they remove
        // the toggles that do not apply.
        configureNotificationPreference(SEARCH_ALERTS)
        configureNotificationPreference(BUMP_UP)
        configureNotificationPreference(CHAT_MESSAGE)
        configureNotificationPreference(WATCHLIST_FOMO)
        configureNotificationPreference(MARKETING)

        // Each helper appends to the end of the screen, so this call order is the on-screen order
        // of the added rows.
        addAboutPreference()
        addAccountDetailsPreference()
        addEmailPreference()
        addPayPalPreference()
        addHelpPreferences()

        // If every toggle was removed, the whole notifications header is dropped rather than shown
        // empty.
        if (notificationCategory.preferenceCount < 1) {
            getRootPreferenceScreen().removePreference(notificationCategory)
        }

        if (UserManager.getInstance().isLoggedIn) {
            addLogoutPreference()
        } else {
            addLoginPreference()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view?.let {
            // The `!!` throws if the inflated layout has no android.R.id.list.
            val listView = it.findViewById<ListView>(android.R.id.list)!!
            // Zeroing the padding and divider height lets rows span the full list width with no
            // built-in divider line between them.
            listView.setPadding(0, 0, 0, 0)
            listView.dividerHeight = 0
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes any marketing-push request still in flight, so it cannot finish after the
        // fragment is gone.
        disposables.clear()
    }

    private fun configureNotificationPreference(type: Notification.Type) {
        // A type with no matching key, or a key missing from the XML, is skipped silently.
        findNotificationPreference(type)?.let {
            // Logged-out users never see any toggle. Logged-in users see a toggle only when its
            // feature flag is on, and in that case it gets a change listener.
            if (UserManager.getInstance().isLoggedIn) {
                when (type) {
                    BUMP_UP -> if (DefaultAppConfig.getInstance().isBumpUpPushEnabled()) setNotificationChangeListener(it, type) else notificationCategory.removePreference(it)
                    SEARCH_ALERTS -> if (DefaultAppConfig.getInstance().isSavedSearchPushEnabled()) setNotificationChangeListener(it, type) else notificationCategory.removePreference(it)
                    WATCHLIST_FOMO -> if (DefaultAppConfig.getInstance().favoritesFomoConfig.isEnabled()) setNotificationChangeListener(it, type) else notificationCategory.removePreference(it)
                    CHAT_MESSAGE -> if (MessageBoxSettings.getConfig().isPushNotificationsEnabled()) setNotificationChangeListener(it, type) else notificationCategory.removePreference(it)
                    MARKETING -> if (DefaultAppConfig.getInstance().isMarketingPushEnabled()) setNotificationChangeListener(it, type) else notificationCategory.removePreference(it)
                    else -> throw UnsupportedOperationException("This push type cannot be initialized here")
                }
            } else {
                notificationCategory.removePreference(it)
            }
        }
    }

    /**
     * Maps each supported type to its preference key. Any other type yields null, so
     * configureNotificationPreference ignores it instead of reaching its throwing branch.
     */
    private fun findNotificationPreference(type: Notification.Type): Preference? = when (type) {
        BUMP_UP -> findPreference("EnablePushNotificationForBumpUp")
        SEARCH_ALERTS -> findPreference("EnablePushNotificationForSavedSearch")
        WATCHLIST_FOMO -> findPreference("EnablePushNotificationForFavoritesFomo")
        CHAT_MESSAGE -> findPreference("message_box_show_notify")
        MARKETING -> findPreference("EnablePushNotificationForMarketing")
        else -> null
    }

    private fun setNotificationChangeListener(notificationPreference: Preference, type: Notification.Type) {
        // Each toggle gets its own listener holding this fragment and its type.
        notificationPreference.onPreferenceChangeListener = NotificationToggleListener(this, type)
    }

    /**
     * Dialogs are told apart by name. These strings must match the names used when the dialogs are
     * built, such as the "mConfirmLogout" name in showLogoutConfirmation.
     */
    override fun onClick(dialogName: String, buttonId: Int, callbackObject: Bundle) {
        when (dialogName) {
            "editMyDetails" -> if (buttonId == DialogInterface.BUTTON_POSITIVE) customTabClient.launchUrl(DefaultAppConfig.getInstance().accountDetailsSettingsClickOutUrl)
            "mConfirmLogout" -> when {
                // Any button other than positive sends an analytics event instead of logging
                // out.
                buttonId == DialogInterface.BUTTON_POSITIVE -> logout()
                else -> AnalyticsBuilder().run {
                    withPageName("Settings")
                    sendEvent("LogoutCancel")
                }
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Each tick or untick of the confirmation checkbox is written at once. apply saves the
        // value asynchronously, so the write does not block the click.
        activity!!.getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE).edit()
                .run {
                    putBoolean("DontConfirmLogout", isChecked)
                    apply()
                }
    }

    override fun onCustomLayoutInflated(dialogName: String, view: View, callbackObject: Bundle) {
        if ("mConfirmLogout" == dialogName) {
            // Reads the label that showLogoutConfirmation put into the callback bundle under the
            // same key.
            val message = callbackObject.getString("checkboxText")
            (view.findViewById<View>(R.id.checkbox) as CheckBox).apply {
                text = message
                // Registering this fragment connects the checkbox to onCheckedChanged, which
                // stores the DontConfirmLogout flag.
                setOnCheckedChangeListener(this@SettingsFragment)
            }
        }
    }

    private fun formatAndSetLogoutPreferenceMessage() {
        // Does nothing once the fragment is detached, in which case logoutPreference stays
        // unassigned.
        context?.let {
            logoutPreference = LogoutPreference(it).apply {
                val formatString = getString(R.string.LogoutFormatMessage)
                // The user's email fills the placeholder in the LogoutFormatMessage string.
                val formattedMessage = String.format(formatString, UserManager.getInstance().userEmail)
                setMessage(formattedMessage)

                setClickListener(LogoutClickListener(this@SettingsFragment))
            }.also {
                getRootPreferenceScreen().addPreference(it)
            }
        }
    }

    private fun logout() {
        // Marketing push is turned off before the logout flow starts, while the current user's
        // session still exists.
        disableMarketingPush()
        hideProgressBar()
        AnalyticsBuilder().run {
            withPageName("Settings")
            logoutAndGoToHome(this)
        }
    }

    private fun addHelpPreferences() {
        context?.let {
            // The help rows go to the main screen looked up by key, not to the root screen used
            // for login and logout.
            val preferenceScreen = findPreference("MainPreferenceScreen") as PreferenceScreen

            SeparatorPreference(it).apply {
                // Disabled and not selectable, so the separator cannot be focused or clicked.
                isEnabled = false
                isSelectable = false
            }.also {
                preferenceScreen.addPreference(it)
            }

            AboutPreference(it).apply {
                setOnPreferenceClickListener(AboutClickListener(this@SettingsFragment))
            }.also {
                preferenceScreen.addPreference(it)
            }
        }
    }

    private fun addAboutPreference() {
        context?.let {
            val preferenceScreen = findPreference("MainPreferenceScreen") as PreferenceScreen
            // Appends a ShadowPreference row to the main screen.
            preferenceScreen.addPreference(ShadowPreference(it))
        }
    }

    private fun addAccountDetailsPreference() {
        // The row appears only when all three checks pass: the click-out flag is on, the
        // configured URL is non-empty, and the user is logged in.
        val accountManagementEnabled = DefaultAppConfig.getInstance().isAccountDetailsClickOutEnabled()
        val validAbUrl = DefaultAppConfig.getInstance().accountDetailsSettingsClickOutUrl.isNotEmpty()
        if (accountManagementEnabled && validAbUrl && UserManager.getInstance().isLoggedIn) {
            val preferenceScreen = findPreference("MainPreferenceScreen") as PreferenceScreen
            context?.let {
                SeparatorPreference(it).apply {
                    isEnabled = false
                    isSelectable = false
                }.also {
                    preferenceScreen.addPreference(it)
                }
                // The row is added before its listener is set, and the listener also receives the
                // screen.
                ClickoutPreference(it).apply {
                    preferenceScreen.addPreference(this)
                    setOnPreferenceClickListener(EditDetailsClickListener(this@SettingsFragment, preferenceScreen))
                }
            }
        }
    }

    private fun addLoginPreference() {
        context?.let {
            loginPreference = LoginPreference(it).apply {
                setClickListener(SignInClickListener(this@SettingsFragment))
            }
            // The login row goes to the root screen after all other rows, so it ends up last.
            getRootPreferenceScreen().addPreference(loginPreference)
        }
    }

    private fun addLogoutPreference() {
        context?.let {
            // The context check here repeats the one inside formatAndSetLogoutPreferenceMessage,
            // which does all of the work.
            formatAndSetLogoutPreferenceMessage()
        }
    }

    private fun addEmailPreference() {
        val marketingEmailManagementEnabled = DefaultAppConfig.getInstance().isMarketingEmailClickOutEnabled()
        val url = DefaultAppConfig.getInstance().marketingEmailSettingsClickOutUrl
        // An empty URL hides the row even when the feature flag is on.
        val validUrl = url.isNotEmpty()

        if (marketingEmailManagementEnabled && validUrl && UserManager.getInstance().isLoggedIn) {
            context?.let {
                val preferenceScreen = findPreference("MainPreferenceScreen") as PreferenceScreen

                SeparatorPreference(it).apply {
                    isEnabled = false
                    isSelectable = false
                }.also {
                    preferenceScreen.addPreference(it)
                }

                MarketingEmailPreference(it).apply {
                    preferenceScreen.addPreference(this)
                    // The click listener is given the email-settings URL read above.
                    setOnPreferenceClickListener(PreferenceActionClickListener(this@SettingsFragment, url))
                }
            }
        }
    }

    private fun addPayPalPreference() {
        val isLoggedIn = UserManager.getInstance().isLoggedIn
        // The PayPal row is shown only to logged-in users whose payment config reports a PayPal
        // account.
        val shouldShow = isLoggedIn && P2pPaymentConfig.get().hasPaypalAccount()

        val preferenceScreen = findPreference("MainPreferenceScreen") as PreferenceScreen

        if (shouldShow) {
            context?.let {
                SeparatorPreference(it).apply {
                    isEnabled = false
                    isSelectable = false
                }.also {
                    preferenceScreen.addPreference(it)
                }

                PayPalPreference(it).apply {
                    preferenceScreen.addPreference(this)
                    val isPayPalLinked = isPaypalLinked()
                    // Worked cases. Linked and not available gives the "connected" title and the
                    // unlinked subtitle, which is then hidden. Linked and available gives the
                    // plain title and the "linked" subtitle. Unlinked gives the plain title and
                    // the "unlinked" subtitle in either case.
                    val titleResId = if (isPayPalLinked && !P2pPaymentConfig.get().isAvailable) R.string.link_paypal_setting_title_connected else R.string.link_paypal_setting_title
                    val subTitleResId = when {
                        isPayPalLinked && P2pPaymentConfig.get().isAvailable -> R.string.link_paypal_setting_action_linked
                        else -> R.string.link_paypal_setting_action_unlinked
                    }
                    setTitleMessage(getString(titleResId))
                    setSubtitleMessage(getString(subTitleResId))

                    // A linked account that can no longer be managed is shown as a disabled, non-clickable row
                    if (isPayPalLinked && !P2pPaymentConfig.get().isAvailable) {
                        setSubtitleVisibility(View.GONE)
                        setChevronVisibility(View.GONE)
                        setShouldDisableView(true)
                        this@apply.isEnabled = false
                    } else {
                        // The listener is given the linked state, so one click handler serves both
                        // linking and managing.
                        this@apply.setOnPreferenceClickListener(PayPalClickListener(isPayPalLinked, this@SettingsFragment, preferenceScreen))
                    }
                }
            }
        }
    }

    private fun isPaypalLinked(): Boolean {
        val currentUserId = UserManager.getInstance().loggedInUserId
        // A blank user id counts as not linked, without querying profiles.
        return if (StringUtils.isBlank(currentUserId)) {
            false
        } else {
            val profile = UserProfileManager.getInstance().getProfile(currentUserId)
            // A missing cached profile also counts as not linked.
            profile != null && profile.isP2pPaypalLinked
        }
    }

    private fun showLogoutConfirmation() {
        val title = getString(R.string.ConfirmLogoutTitle)
        val message = getString(R.string.ConfirmLogoutMessage)
        val checkboxText = getString(R.string.NeverAgain)
        // The brand name fills the placeholder in the confirmation message.
        val formattedMessage = message.format(getString(R.string.brand_name))

        val dialogBundle = Bundle().also {
            // Passed to the dialog as its callback object and read back in onCustomLayoutInflated
            // to label the checkbox.
            it.putString("checkboxText", checkboxText)
        }

        // This name ties the dialog to the "mConfirmLogout" branches in onClick and
        // onCustomLayoutInflated.
        ActionDialog.ActionDialogBuilder("mConfirmLogout")
                .setTitle(title).setMessage(formattedMessage)
                .setPositiveButton(getString(R.string.OK))
                .setPositiveListener(SettingsFragment::class.java)
                .setNegativeButton(getString(R.string.Cancel))
                .setNegativeListener(SettingsFragment::class.java)
                .setCustomLayout(R.layout.checkbox).setCustomLayoutListener(SettingsFragment::class.java).also {
                    it.setCallbackObject(dialogBundle)
                }.build().showReplacing(activity, supportFragmentManager)
    }

    /**
     * Public entry points to the private logout, confirmation and analytics steps.
     */
    fun callLogout() = logout()

    fun callShowLogoutConfirmation() = showLogoutConfirmation()

    fun callTrackPaymentLinkBegin() = trackPaymentLinkBegin()

    private fun trackPaymentLinkBegin() {
        AnalyticsBuilder().run {
            withPageName("Settings")
            withLabel("origin=Settings")
            sendEvent("P2PPaymentLinkBegin")
        }
    }

    /**
     * services defaults to true. For example, marketing=false first disables marketing push, then
     * sends updateSettings with services "true" and marketing "false". Because of flatMap,
     * updateSettings runs only after the enable or disable call emits, so a failure there skips
     * the settings update.
     */
    internal fun updateNotificationSettings(services: Boolean = true, marketing: Boolean) {
        marketingPushNotificationsManager?.let { manager ->
            val params = mapOf("services" to services.toString(), "marketing" to marketing.toString())
            val observer = if (marketing) manager.enableMarketingPush() else manager.disableMarketingPush()
            observer.flatMap { manager.updateSettings(params) }
                    .subscribe()
                    .addTo(disposables)
        }
    }

    private fun disableMarketingPush() {
        marketingPushNotificationsManager?.let {
            // Fire-and-forget: the result is ignored, and the subscription is kept only so
            // onDestroy can dispose it.
            it.disableMarketingPush()
                    .subscribe()
                    .addTo(disposables)
        }
    }
}
