/*
 * Shows one poster's ads under a profile header and serves as the ContactView of a
 * ContactPresenter that drives a phone-call action. onCreate attaches the presenter with the ad or
 * user id from the arguments. Each menu preparation stores the menu and reports a refreshed ad,
 * and the view methods add the call item, fill the profile view or open the dialer. refreshAd runs
 * ContactAction and feeds its outcome back to the presenter, and dialog events reach it only while
 * the activity is started.
 */
package com.ebay.app.search.activities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.logging.AppLog
import com.ebay.app.common.activities.BaseDrawerActivity
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.common.utils.EulaDialogHelper
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.contactPoster.actions.ContactAction
import com.ebay.app.cache.events.DialogEvent
import com.ebay.app.base.BaseFragment
import com.ebay.app.home.activities.HomeActivity
import com.ebay.app.search.refine.PostersAdListFragment
import com.ebay.app.saveSearchReminder.contact.ContactPresenter
import com.ebay.app.saveSearchReminder.contact.ContactView
import com.ebay.app.userAccount.views.AdListUserProfileView
import com.ebay.app.search.models.SearchOrigin
import com.ebay.app.search.models.SearchParametersFactory
import com.google.android.material.appbar.AppBarLayout
import com.drarotor.android.beta.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PostersAdListActivity : BaseDrawerActivity(), ContactView {

    /**
     * The presenter's initializer reads this property, so the helper is created with the activity
     * rather than on first use, and the presenter and this activity share one instance.
     */
    private val eulaDelegate by lazy { EulaDialogHelper() }
    private val presenter = ContactPresenter(eula = eulaDelegate)
    private val eventBus: EventBus = EventBus.getDefault()

    /**
     * Set only in onPrepareOptionsMenu; isPhoneShown and showPhoneDialog throw
     * UninitializedPropertyAccessException if called before the menu has been prepared once.
     */
    private lateinit var optionsMenu: Menu

    override fun isPhoneShown(): Boolean = optionsMenu.findItem(R.id.call) != null

    override fun atTopLevelScreen(): Boolean = false

    override fun getActivityLayoutResId(): Int = R.layout.posters_ad_list_activity

    override fun showLoading() {
        ViewUtils.showToastRes(R.string.PhoneNumberNotAvailable, 1)
    }

    override fun showAd(ad: Ad) {
        findViewById<AdListUserProfileView>(R.id.userProfileView)!!.setAd(ad)
    }

    override fun showUserId(userId: String) {
        findViewById<AdListUserProfileView>(R.id.userProfileView)!!.setUserId(userId)
    }

    override fun showPhoneDialog() {
        // Adds to the stored menu the item whose id R.id.call is what isPhoneShown looks for and
        // what onOptionsItemSelected turns into presenter.onPhoneClicked.
        optionsMenu.add(0, R.id.call, 0, R.string.RespondCall).apply {
            setIcon(R.drawable.ic_fab_phone_24dp)
            setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
    }

    override fun showPhoneCall(uri: Uri) {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = uri
        }

        // ACTION_DIAL throws ActivityNotFoundException when no app can handle it; the exception is
        // logged and the call attempt ends on this screen.
        try {
            startActivity(intent)
        } catch (activityNotFoundException: ActivityNotFoundException) {
            AppLog.warn(TAG, "Attempt to dial on a device which does not support phone", activityNotFoundException)
        }
    }

    override fun dismissView() {
        // Nothing is closed here; the EULA helper shows its dialog to this activity, and
        // DialogEvents tagged eulaDialog are handled in onEventMainThread.
        eulaDelegate.showEula(this)
    }

    override fun refreshAd(ad: Ad) {
        // Each listener outcome maps to one presenter call: a resolved URI, possibly null, goes to
        // onPhoneNumberResolved, failure calls onStart, a skip calls onStop and loading is
        // ignored.
        ContactAction.getInstance().contactInternal(ad, true, this, ContactAction.ContactActionType.PHONE_CALL,
                object : ContactAction.ContactListener {
                    override fun onUriReady(url: Uri?) {
                        presenter.onPhoneNumberResolved(url)
                    }

                    override fun onFailed() {
                        presenter.onStart()
                    }

                    override fun onSkipped() {
                        presenter.onStop()
                    }

                    override fun onLoading() { }
                })
    }

    override fun configureSupportActionBar() {
        // Without a toolbar no support action bar is set and no title or home settings are
        // applied.
        mActionBarToolbar?.let { toolbar ->
            setSupportActionBar(toolbar)
            supportActionBar?.let { actionBar ->
                actionBar.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled())
                actionBar.setHomeButtonEnabled(isHomeButtonEnabled())
                actionBar.setDisplayShowTitleEnabled(isShowTitleEnabled())
                updateActionBarTitle()
            }
        }
    }

    override fun getActivityTitle(): String = ""

    override fun getInitialFragment(): BaseFragment = PostersAdListFragment().apply {
        // The fragment gets the same arguments bundle that onCreate reads the ad and user id from.
        arguments = this@PostersAdListActivity.arguments
    }

    override fun onBackPressed() {
        // A launch with the DeepLink extra set true sends Back to HomeActivity and finishes this
        // one; a missing extra counts as false and keeps the default behaviour.
        if (intent?.getBooleanExtra("com.ebay.app.DeepLink", false) == true) {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.userProfileView)!!.visibility = View.VISIBLE

        // buildAdIntent supplies only the ad and buildUserIntent only the user id, so one of these
        // is null; both are null when there are no arguments.
        val ad = arguments?.getParcelable("ad") as Ad?
        val userId = arguments?.getString("userId")
        presenter.attach(this, ad, userId)
    }

    override fun onDestroy() {
        // The presenter is cleared before the activity is torn down, and the ContactAction
        // instance is disposed afterwards.
        presenter.clear()
        super.onDestroy()
        ContactAction.getInstance().dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DialogEvent) {
        // Only dialogs tagged eulaDialog are handled; event.which goes to presenter.onRowClicked
        // and other tags are ignored.
        when (event.dialogTag) {
            "eulaDialog" -> presenter.onRowClicked(event.which)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.call) {
            presenter.onPhoneClicked()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        // The menu is stored before the presenter is told, because showPhoneDialog and
        // isPhoneShown read optionsMenu.
        this.optionsMenu = menu
        // The shown ad is refreshed each time the menu is prepared; the menu is always displayed.
        presenter.onAdRefreshed()
        return true
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws when an already registered subscriber registers again, so the check
        // keeps a repeated onStart from failing.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    override fun onStop() {
        eventBus.unregister(this)
        super.onStop()
    }

    fun showProfileAds(noAds: Boolean, userId: String?) {
        // With ads the list is shown and the app bar can be dragged; with none a message replaces
        // the list and dragging is turned off.
        if (!noAds) {
            setAppBarDraggable(true)
            findViewById<View>(R.id.publicProfileNoAdsContainerView)!!.visibility = View.GONE
            findViewById<RecyclerView>(R.id.adRecyclerView)!!.visibility = View.VISIBLE
        } else {
            // The message names the user id when it is non-empty, otherwise the AppUser string
            // formatted with the app name.
            val userName = if (!userId.isNullOrEmpty()) userId else getString(R.string.AppUser, getString(R.string.app_name))
            findViewById<TextView>(R.id.publicProfileNoAdsTextView)!!.text = getString(R.string.NoActiveListingsUser, userName)
            setAppBarDraggable(false)
            findViewById<View>(R.id.publicProfileNoAdsContainerView)!!.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.adRecyclerView)!!.visibility = View.GONE
        }
    }

    private fun setAppBarDraggable(draggable: Boolean) {
        val params: CoordinatorLayout.LayoutParams = findViewById<AppBarLayout>(R.id.appBarLayout)!!.layoutParams as CoordinatorLayout.LayoutParams
        // A new Behavior replaces the current one on each call; its drag callback returns the
        // captured flag, so the bar cannot be dragged while there are no ads.
        val behaviour = AppBarLayout.Behavior()
        behaviour.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return draggable
            }
        })
        params.behavior = behaviour
    }

    companion object {
        fun start(context: Context, userId: String) {
            val intent = buildUserIntent(userId)
            context.startActivity(intent)
        }

        @JvmStatic
        fun buildAdIntent(ad: Ad): Intent {
            // CAS ads are searched with origin POA_ADMARKT, every other ad with POA_ORGANIC.
            val searchOrigin = if (ad.isCASAd) SearchOrigin.POA_ADMARKT else SearchOrigin.POA_ORGANIC
            val searchParameters = SearchParametersFactory.Builder().setUserId(ad.userId).setSearchOrigin(searchOrigin).build()
            val args = Bundle().apply { putParcelable("ad", ad) }
            args.apply { putParcelable("search-parameters", searchParameters) }

            return Intent(CoreApplication.getInstance(), PostersAdListActivity::class.java).apply {
                putExtra("args", args)
                // With CLEAR_TOP, an instance of this activity already in the task is brought
                // forward and the activities above it are closed.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }

        private fun buildUserIntent(userId: String): Intent {
            val searchParameters = SearchParametersFactory.Builder().setUserId(userId).build()
            val args = Bundle().apply { putString("userId", userId) }
            args.apply { putParcelable("search-parameters", searchParameters) }

            return Intent(CoreApplication.getInstance(), PostersAdListActivity::class.java).apply {
                putExtra("args", args)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }
}
