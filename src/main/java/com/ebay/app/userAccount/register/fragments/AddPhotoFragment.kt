/*
 * Shows the add-photo registration step and routes its controls to picking an image or skipping.
 * The image and the button both call onAddPhotoClicked, which asks RegistrationActivity to request
 * storage and pick an image. The skip listener clears the temporary profile, then skipPhotoStep
 * logs an analytics event and calls the activity's onRegisterClicked. Between onResume and onPause
 * the fragment listens on the default EventBus, where a sticky RegistrationFlowPlaceholder pushes
 * PhotoAddedFragment.
 */
package com.ebay.app.userAccount.register.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.userAccount.register.activities.RegistrationActivity
import com.ebay.app.userAccount.registration.UserAccountUtils
import com.ebay.app.userAccount.registration.flow.RegistrationFlowPlaceholder
import com.drarotor.android.beta.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Presents the upload photo screen to the user.
 */
class AddPhotoFragment : BaseRegistrationFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.new_registration_fragment_add_photo, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! makes a missing id in the inflated layout throw here rather than later.
        view.findViewById<View>(R.id.registration_add_photo_imageview)!!.setOnClickListener(AddPhotoImageClickListener(this))
        view.findViewById<View>(R.id.registration_add_photo_button)!!.setOnClickListener(AddPhotoButtonClickListener(this))
        view.findViewById<View>(R.id.registration_add_photo_skip_button)!!.setOnClickListener(SkipPhotoClickListener(this))

        AnalyticsBuilder().sendPageView("ProfileAddPhoto")
    }

    /**
     * Sticky, so an event posted before onResume registered this fragment is still delivered once
     * it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: RegistrationFlowPlaceholder) {
        pushNextStep()
        // Removing it stops a later re-registration from pushing PhotoAddedFragment again.
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()

        // EventBus throws when a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun pushNextStep() = pushToStack(PhotoAddedFragment())

    fun onAddPhotoClicked() = completeRegistrationStep()
    fun onSkipPhotoClicked() = skipPhotoStep()

    private fun completeRegistrationStep() {
        // The cast throws unless the fragment is attached to a RegistrationActivity.
        val activity: RegistrationActivity = activity as RegistrationActivity
        activity.requestStorageThenPickImage()
    }

    private fun skipPhotoStep() {
        val analyticsBuilder = AnalyticsBuilder()
        analyticsBuilder.withType(UserAccountUtils.getUserInfo(activity))
        analyticsBuilder.sendEvent("ProfileAddPhotoSkip")
        val activity: RegistrationActivity = activity as RegistrationActivity
        activity.onRegisterClicked()
    }

}
