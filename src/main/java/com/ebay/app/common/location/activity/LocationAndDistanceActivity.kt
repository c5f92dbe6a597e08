/*
 * Drives a screen where the user picks a location and a search distance, with
 * LocationDistancePresenter making every decision and this activity acting as its
 * LocationDistanceView. The presenter calls back to fill the two labels, to open the UK location
 * picker or the distance dialog, and finally to return the saved id to the caller. Picker and
 * dialog results flow back into the presenter. Click listeners and presenter streams are bound in
 * onStart and released in onStop, so they exist only while the screen is visible.
 */
package com.ebay.app.common.location.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.location.activity.presenter.LocationDistancePresenter
import com.ebay.app.common.location.activity.presenter.LocationDistanceView
import com.ebay.app.common.location.dialog.DistanceDialogFragment
import com.ebay.app.common.location.dialog.OnDistanceSelectListener
import com.ebay.app.rx.DisposableOwner
import com.drarotor.android.beta.R
import io.reactivex.disposables.CompositeDisposable

class LocationAndDistanceActivity : BaseActivity(), LocationDistanceView,
    OnDistanceSelectListener, DisposableOwner {

    /**
     * Subscriptions made while started; exposed through getDisposable for the DisposableOwner
     * helpers.
     */
    private val disposable = CompositeDisposable()
    override fun getDisposable() = disposable
    override fun getRootView(): View = findViewById<View>(R.id.locationAndDistanceRootView)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_and_distance)
        setSupportActionBar(findViewById<androidx.appcompat.widget.Toolbar>(R.id.locationAndDistanceToolbar))
        // Runs once per creation, before onStart binds views and streams.
        presenter.loadCurrentLocation()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.action_bar_suggested_location, menu)
        // This menu supplies the save item handled below.
        return super.onCreateOptionsMenu(menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Leaves without this code setting a result; only showSavedLocation sets RESULT_OK.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.save -> {
                presenter.onSaveClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        // Rebound on every start because onStop releases them.
        bindViews()
        presenter.bindStreams()
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, not only on destruction: subscriptions are cleared first, then the
        // presenter is released.
        clearDisposable()
        presenter.onDestroy()
    }


    override fun showLocationId(locationId: String) {
        // Request code 1 is handled in onActivityResult
        LocationSuggestionUKActivity.start(this, 1, locationId)
    }

    override fun showLocationName(location: String) {
        findViewById<TextView>(R.id.locationAndDistanceLocationTextView)!!.text = location
    }

    override fun showSavedLocation(locationId: String) {
        // The caller reads the chosen id from the "locationId" extra.
        setResult(Activity.RESULT_OK, Intent().putExtra("locationId", locationId))
        finish()
    }

    override fun showDistanceValue(distance: String) {
        DistanceDialogFragment.newInstance(distance).show(this, supportFragmentManager, "distance_fragment_tag")
    }

    override fun onDistanceValueSelected(distance: String) {
        presenter.onDistanceSelected(distance)
    }

    override fun showDistanceLabel(distance: String) {
        findViewById<TextView>(R.id.locationAndDistanceDistanceTextView)!!.text = distance
    }

    private fun bindViews() {
        findViewById<View>(R.id.locationAndDistanceLocationTextView)!!.clicks {
            presenter.onOpenLocation()
        }
        findViewById<View>(R.id.locationAndDistanceDistanceLayout)!!.clicks {
            presenter.onOpenDistance()
        }
    }

    /**
     * Only code 1 with RESULT_OK and a non-null "selected_location_id" reaches the presenter. An
     * OK result lacking that extra is dropped, and other results go to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.getStringExtra("selected_location_id")?.let {
                        presenter.onLocationSelected(it)
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, data)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * First touched in onCreate; no locking is used because lifecycle callbacks run on the main
     * thread.
     */
    private val presenter: LocationDistancePresenter by lazy(LazyThreadSafetyMode.NONE) {
        LocationDistancePresenter(this)
    }

    companion object {

        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(createIntent(activity), requestCode)
        }

        fun start(fragment: Fragment, requestCode: Int) {
            fragment.startActivityForResult(createIntent(fragment.context), requestCode)
        }

        /**
         * Context is nullable so it accepts fragment.context, which is null when the fragment is
         * detached.
         */
        private fun createIntent(context: Context?): Intent {
            return Intent(context, LocationAndDistanceActivity::class.java)
        }
    }

}
