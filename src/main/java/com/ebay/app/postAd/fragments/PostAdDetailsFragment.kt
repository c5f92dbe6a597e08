/*
 * Shows the required and optional ad detail views inside the spoke fragment's content area and
 * reports their combined validity. Both views are looked up after inflation and refreshed on
 * resume. The required view is also refreshed on markNeedsRefresh, and Rx subscriptions are
 * cleared at stop.
 */
package com.ebay.app.postAd.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ebay.app.postAd.views.PostAdOptionalDetailsView
import com.ebay.app.postAd.views.PostAdRequiredDetailsView
import com.drarotor.android.beta.R
import io.reactivex.disposables.CompositeDisposable

class PostAdDetailsFragment : PostAdSpokeFragment() {

    private var requiredDetails: PostAdRequiredDetailsView? = null
    private var optionalDetails: PostAdOptionalDetailsView? = null
    /**
     * requiredDetails is null before onCreateView, so only the base handling runs until the view
     * exists.
     */
    override fun markNeedsRefresh() {
        super.markNeedsRefresh()
        requiredDetails?.refreshDetails()
    }

    override fun getActionBarTitle(): String? = getString(R.string.PostDetails)

    override fun computeLocationValid(): Boolean {
        // Elvis binds tighter than &&, so a view that has not been found counts as valid. For
        // example, required invalid and optional valid gives false.
        return (requiredDetails?.isValid ?: true && (optionalDetails?.isValid ?: true))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Inflating with attachToRoot true returns contentBlock itself, so both detail views are
        // found inside it, while the base class's view is what gets returned.
        val v = inflater.inflate(R.layout.post_ad_required_details_spoke_fragment, contentBlock, true)
        requiredDetails = v.findViewById(R.id.post_ad_required_details)
        optionalDetails = v.findViewById(R.id.post_ad_optional_details)
        return view
    }

    override fun onResume() {
        super.onResume()
        requiredDetails?.refreshChangedCategories()
        optionalDetails?.refreshChangedCategories()
    }

    override fun onStop() {
        super.onStop()
        // Clearing, unlike disposing, leaves disposables able to accept new subscriptions after a
        // later start.
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLocationState(false)
    }

    private val disposables = CompositeDisposable()

    override fun getLocationBrowseScreen() = "PostAdDetails"

    companion object {
        fun newInstance(highlightErrorsOnCreate: Boolean): PostAdDetailsFragment {
            // The flag reaches the fragment only through the arguments bundle, under the
            // highlightErrorsOnCreate key.
            val args = Bundle()
            args.putBoolean("highlightErrorsOnCreate", highlightErrorsOnCreate)

            return PostAdDetailsFragment().apply { arguments = args }
        }
    }

}
