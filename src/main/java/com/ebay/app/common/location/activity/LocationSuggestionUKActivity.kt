/*
 * Location picker that opens on a given location id and returns the id the user selects. It hosts
 * a LocationSuggestionFragment seeded from the "location_id" extra, while
 * SelectedLocationPresenter watches that fragment's results. Binding happens in onStart and
 * release in onStop. When the presenter calls showSelectedLocationId, the activity returns the id
 * under "selected_location_id" with RESULT_OK and finishes.
 */
package com.ebay.app.common.location.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.location.activity.presenter.SelectedLocationPresenter
import com.ebay.app.common.location.activity.presenter.SelectedLocationView
import com.ebay.app.common.location.fragment.LocationSuggestionFragment
import com.drarotor.android.beta.R

class LocationSuggestionUKActivity : BaseActivity(), SelectedLocationView {

    override fun getRootView(): View = findViewById<View>(R.id.locationSuggestionRootView)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_suggestion_uk)
        setSupportActionBar(findViewById<androidx.appcompat.widget.Toolbar>(R.id.locationSuggestionToolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Checks isAdded rather than savedInstanceState: after recreation the lazy lookup returns
        // the restored fragment, which is already added.
        if (!locationSuggestionFragment.isAdded) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.locationSuggestionContainerLayout, locationSuggestionFragment)
            }.commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.bindSelectedLocation()
    }

    override fun onStop() {
        super.onStop()
        presenter.onDestroy()
    }

    override fun showSelectedLocationId(locationId: String) {
        setResult(Activity.RESULT_OK, Intent().putExtra("selected_location_id", locationId))
        finish()
    }

    private val locationSuggestionFragment: LocationSuggestionFragment by lazy(LazyThreadSafetyMode.NONE) {
        // The start helper below always sets "location_id"; other launches may leave it null.
        supportFragmentManager.findFragmentById(R.id.locationSuggestionContainerLayout) as? LocationSuggestionFragment
                ?: LocationSuggestionFragment.newInstance(intent.getStringExtra("location_id"))
    }

    private val presenter: SelectedLocationPresenter by lazy(LazyThreadSafetyMode.NONE) {
        // Drops the stream's first emission, so results r0, r1, r2 reach the presenter as r1, r2.
        val selectedLocation = locationSuggestionFragment.getLocationResults().skip(1)
        SelectedLocationPresenter(this, selectedLocation)
    }

    companion object {

        /**
         * No menu is inflated here; the presenter is the only path that sets RESULT_OK.
         */
        fun start(activity: Activity, requestCode: Int, locationId: String) {
            activity.startActivityForResult(Intent(activity, LocationSuggestionUKActivity::class.java)
                    .also { it.putExtra("location_id", locationId) },
                    requestCode)

        }
    }

}
