/*
 * Hosts a location search screen made of an edit text whose changes feed a LocationPresenter, a
 * suggestion list and a my-location row, with the presenter driving the screen back through the
 * LocationView callbacks. The presenter is built lazily from the arguments that newInstance
 * stores, and it starts loading in onCreate. Listeners are bound and the presenter started in
 * onStart, and both are torn down in onStop, so text-change subscriptions exist only while the
 * fragment is started. Text the presenter writes back is kept from starting a new search by the
 * observeSearch flag, which SearchTextFilter reads.
 */
package com.ebay.app.common.location.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.drarotor.android.beta.R
import com.ebay.app.base.BaseFragment
import com.ebay.app.cache.rx.ObservableSubscriber
import com.ebay.app.common.location.adapter.LocationSuggestionAdapter
import com.ebay.app.common.location.fragment.presenter.LocationPresenter
import com.ebay.app.common.location.fragment.presenter.LocationView
import com.ebay.app.common.location.models.LocationResult
import com.ebay.app.common.location.models.LocationSuggestionList
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.common.utils.extensions.changeVisibility
import com.ebay.app.permissions.PermissionsChecker
import com.ebay.app.rx.DisposableOwner
import com.belrevex.messageBox.extensions.addTo
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlin.LazyThreadSafetyMode

class LocationSuggestionFragment: BaseFragment(), LocationView, DisposableOwner {
    companion object {
        /**
         * Values go into the arguments bundle rather than fields so they survive fragment
         * recreation; the presenter reads them back under the same keys.
         */
        fun newInstance(locationId: String? = null, isMyLocation: Boolean = false, supportNearby: Boolean = false) = LocationSuggestionFragment().apply {
            arguments = Bundle()
            arguments?.apply {
                putString("location_id", locationId)
                putBoolean("is_my_location", isMyLocation)
                putBoolean("support_nearby", supportNearby)
            }
        }
    }

    /**
     * Built on first access, normally from loadInitialLocation in onCreate; missing or null
     * arguments make both flags false.
     */
    private val presenter: LocationPresenter by lazy(LazyThreadSafetyMode.NONE) {
        LocationPresenter(this,
            arguments?.getString("location_id"),
            arguments?.getBoolean("is_my_location") == true,
            arguments?.getBoolean("support_nearby") == true)
    }
    /**
     * Tapping a suggestion is passed straight to the presenter; the adapter holds no selection
     * state of its own.
     */
    private val suggestionsAdapter: LocationSuggestionAdapter by lazy(LazyThreadSafetyMode.NONE) {
        LocationSuggestionAdapter().apply {
            onItemClick = { presenter.onSuggestionSelected(it) }
        }
    }

    private val disposables = CompositeDisposable()
    override fun getDisposable(): CompositeDisposable {
        return disposables
    }

    // False while the search text is set programmatically, so no search is triggered.
    internal var observeSearch = true

    /**
     * Reading this creates the presenter if nothing has touched it yet.
     */
    fun getLocationResults(): Observable<LocationResult> {
        return presenter.results
    }

    override fun showLocationRationale() {
        ViewUtils.showToast(getString(R.string.LocationPermissionEducationFilterDialog, getString(R.string.brand_name)), 1)
    }

    override fun setSuggestionsVisible(visible: Boolean) {
        requireView().findViewById<View>(R.id.locationSuggestionRecyclerView)!!.changeVisibility(visible)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, before onCreateView, unlike start and stop, which pair
        // with each onStart and onStop.
        presenter.loadInitialLocation()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_location_suggestion, container, false)
        view.findViewById<RecyclerView>(R.id.locationSuggestionRecyclerView)!!.apply {
            adapter = suggestionsAdapter
            addItemDecoration(DividerItemDecoration(view.context, LinearLayout.VERTICAL))
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Bound here and not in onCreateView so the subscription is rebuilt after each onStop
        // clears it.
        bindListeners()
        presenter.start()
    }

    override fun onStop() {
        super.onStop()
        // Subscriptions from bindListeners were added to getDisposable(), so they are cleared
        // here, mirroring onStart.
        clearDisposable()
        presenter.stop()
    }

    override fun setEmptyVisible(visible: Boolean) {
        requireView().findViewById<View>(R.id.locationSuggestionNoResultView)!!.changeVisibility(visible)
    }

    override fun setProgressVisible(visible: Boolean) {
        requireView().findViewById<View>(R.id.locationSuggestionMyLocationLayout)!!.changeVisibility(visible)
    }

    override fun setLocationText(search: String) {
        // Rewrites the field only when the text differs, so a matching value leaves the cursor and
        // the text watchers alone.
        if (with(requireView().findViewById<EditText>(R.id.locationSuggestionSearchEditText)!!) { text.toString() } != search) {
            // RxTextView emits synchronously inside setText, so SearchTextFilter sees false and
            // drops that emission before the flag is restored.
            observeSearch = false
            with(requireView().findViewById<EditText>(R.id.locationSuggestionSearchEditText)!!) { setText(search) }
            // Places the cursor after the new text, for example at 6 for "London".
            with(requireView().findViewById<EditText>(R.id.locationSuggestionSearchEditText)!!) { setSelection(search.length) }
            observeSearch = true
        }
    }

    private fun bindListeners() {
        with(requireView().findViewById<EditText>(R.id.locationSuggestionSearchEditText)!!) {
            // RxTextView.textChanges also emits the current text on subscribe, so each onStart
            // passes the existing text to onSearchChanged unless observeSearch is false.
            ObservableSubscriber.subscribe(RxTextView.textChanges(this).filter(SearchTextFilter(this@LocationSuggestionFragment))) { presenter.onSearchChanged(it.toString()) }.addTo(getDisposable())
        }

        requireView().findViewById<View>(R.id.locationSuggestionSearchClearImageView)!!.clicks { presenter.clearSearch() }
        requireView().findViewById<View>(R.id.locationSuggestionMyLocationLayout)!!.clicks { presenter.onLocationClick() }
    }

    override fun requestPermission(permissionsChecker: PermissionsChecker) {
        permissionsChecker.requestPermission(activity, PermissionsChecker.PermissionType.LOCATION)
    }

    override fun showSuggestions(suggestions: LocationSuggestionList) {
        suggestionsAdapter.submitList(suggestions)
        // Posted so the scroll to the first item runs after the current pass, once the submitted
        // list has had a chance to be applied.
        requireView().findViewById<View>(R.id.locationSuggestionRecyclerView)!!.post(ScrollToTopRunnable(this))
    }
}
