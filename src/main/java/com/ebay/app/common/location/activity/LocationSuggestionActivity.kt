/*
 * Location picker that hosts a LocationSuggestionFragment and returns the chosen location to
 * whoever started it for a result. LocationSuggestionPresenter is built on the fragment's
 * location-result stream. It is bound in onStart and released in onStop, and the save menu item
 * triggers it. When it calls showLocationSuggestion, the activity returns RESULT_OK with the
 * intent from createResultIntent and finishes. The starter's "support_nearby" flag decides whether
 * the fragment offers nearby/GPS location.
 */
package com.ebay.app.common.location.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.location.activity.presenter.LocationSuggestionPresenter
import com.ebay.app.common.location.activity.presenter.LocationSuggestionView
import com.ebay.app.common.location.fragment.LocationSuggestionFragment
import com.ebay.app.common.location.models.LocationResult
import com.ebay.app.common.utils.StateUtils
import com.drarotor.android.beta.R

class LocationSuggestionActivity : BaseActivity(), LocationSuggestionView {

    override fun getRootView(): View = findViewById<View>(R.id.locationSuggestionRootView)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_suggestion)
        setSupportActionBar(findViewById<androidx.appcompat.widget.Toolbar>(R.id.locationSuggestionToolbar))
        // Added only on first creation. After recreation the fragment manager restores it, and the
        // lazy lookup finds it instead of adding a duplicate.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().apply {
            add(R.id.locationSuggestionContainerLayout, locationSuggestionFragment)
        }.commit()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.action_bar_suggested_location, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.save -> {
                presenter.onSaveLocation()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.bindSaveLocation()
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, so onStart binds again on the same presenter instance.
        presenter.onDestroy()
    }

    override fun showLocationSuggestion(locationResult: LocationResult) {
        // Extras are "locationId", plus "latitude" and "longitude" when the result is the current
        // location.
        setResult(Activity.RESULT_OK, locationResult.createResultIntent())
        finish()
    }

    /**
     * Reuses the fragment already in the container, so the presenter listens to the instance on
     * screen; otherwise it builds one from the extras.
     */
    private val locationSuggestionFragment: LocationSuggestionFragment by lazy(LazyThreadSafetyMode.NONE) {
        (supportFragmentManager.findFragmentById(R.id.locationSuggestionContainerLayout) as? LocationSuggestionFragment)?.let { return@lazy it }
        val supportNearby = intent.getBooleanExtra("support_nearby", false)
        // GPS starts enabled only if both the caller allowed nearby and the home-feed GPS setting
        // is on. For example, support_nearby=false gives isMyLocation=false whatever the setting
        // is.
        val isGpsFlagOn = if (supportNearby) {
            StateUtils().isUseGpsLocationOnHomeFeed
        } else {
            false
        }
        LocationSuggestionFragment.newInstance(isMyLocation = isGpsFlagOn, supportNearby = supportNearby)
    }

    private val presenter: LocationSuggestionPresenter by lazy(LazyThreadSafetyMode.NONE) {
        // Building the presenter forces the fragment property, so its first use must follow
        // onCreate.
        LocationSuggestionPresenter(this, locationSuggestionFragment.getLocationResults())
    }

    companion object {

        fun start(activity: Activity, requestCode: Int, supportNearby: Boolean) {
            activity.startActivityForResult(createIntent(activity, supportNearby), requestCode)
        }

        fun start(fragment: Fragment, requestCode: Int, supportNearby: Boolean) {
            fragment.startActivityForResult(createIntent(fragment.context, supportNearby), requestCode)
        }

        /**
         * A missing extra reads as false in the fragment builder.
         */
        private fun createIntent(context: Context?, supportNearby: Boolean): Intent {
            return Intent(context, LocationSuggestionActivity::class.java)
                .putExtra("support_nearby", supportNearby)
        }
    }

}
