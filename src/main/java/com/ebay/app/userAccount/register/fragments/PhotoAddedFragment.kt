/*
 * Shows the profile photo picked during registration and lets the user keep it or change it. On
 * view creation, and again when a sticky RegistrationFlowPlaceholder arrives, photoPath is
 * refilled from RegistrationState and loaded with Glide. The two button listeners call back into
 * the internal methods here, which log analytics and hand control to the host
 * RegistrationActivity. The EventBus subscription lasts from onResume to onPause, and
 * UserAccountFlag and UserAccountEvent show and hide the blocking progress bar.
 */
package com.ebay.app.userAccount.register.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.glide.GlideApp
import com.ebay.app.common.glide.RequestListeners
import com.ebay.app.common.views.RoundedImageView
import com.ebay.app.postAd.transmission.UploadPhotoService
import com.ebay.app.userAccount.register.activities.RegistrationActivity
import com.ebay.app.userAccount.registration.RegistrationState
import com.ebay.app.userAccount.registration.UserAccountUtils
import com.ebay.app.userAccount.registration.flow.RegistrationFlowPlaceholder
import com.ebay.app.userAccount.registration.flow.UserAccountEvent
import com.ebay.app.userAccount.registration.flow.UserAccountFlag
import com.drarotor.android.beta.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * This fragment will display the registered profile picture to the user.
 */
class PhotoAddedFragment : BaseRegistrationFragment() {

    /**
     * Source for both the Glide preview and UploadPhotoService. PhotoLooksGoodClickListener skips
     * the upload while it is empty.
     */
    internal var photoPath = ""

    /**
     * Read from RegistrationState on every access, so an upload sends the value current at that
     * moment.
     */
    private val userEmail: String get() = RegistrationState.getUserEmail()

    private val storedEmail: String get() = RegistrationState.getDisplayName()

    // region LifeCycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.new_registration_fragment_photo_added, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: showPhotoPreview loads whatever photoPath holds when it is called.
        loadPhotoPath()
        showPhotoPreview()
        requireView().findViewById<Button>(R.id.registration_photo_looksgood_button)!!.setOnClickListener(PhotoLooksGoodClickListener(this))
        requireView().findViewById<Button>(R.id.registration_photo_added_change_button)!!.setOnClickListener(PhotoChangeClickListener(this))
    }

    override fun onDestroyView() = super.onDestroyView()
    // endregion

    // region Setup
    private fun loadPhotoPath() {
        photoPath = storedEmail
    }

    private fun showPhotoPreview() {
        val imagePreviewContainer: RoundedImageView =
            requireView().findViewById(R.id.registration_photo_added_imageholder)!!

        GlideApp.with(this)
            .load(photoPath)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .listener(RequestListeners.createListener(imagePreviewContainer, null))
            .placeholder(R.drawable.ic_user_profile_image_placeholder)
            .into(imagePreviewContainer)

        imagePreviewContainer.clearColorFilter()
    }
    // endregion

    internal fun onChangePhotoRequested() {
        // Analytics are tracked before the picker is requested. The cast below requires the host
        // to be RegistrationActivity.
        AnalyticsBuilder().apply {
            withType(UserAccountUtils.getAccountType(activity))
            trackEvent("ProfilePhotoEditBegin")
        }

        (activity as RegistrationActivity).requestStorageThenPickImage()
    }

    internal fun startPhotoUpload() {
        // If the fragment is detached, context is null and no service is started.
        val intent = Intent(context, UploadPhotoService::class.java)
        intent.putExtra("imageFilePath", photoPath)
        intent.putExtra("userEmail", userEmail)
        context?.startService(intent)
    }

    internal fun onPhotoAdded() {
        // PhotoLooksGoodClickListener runs this before any upload starts.
        AnalyticsBuilder().apply {
            withType(UserAccountUtils.getAccountType(activity))
            trackEvent("ProfileAddPhotoSuccess")
        }

        (activity as RegistrationActivity).onRegisterClicked()
    }

    // region Event Bus
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: RegistrationFlowPlaceholder) {
        // Because delivery is sticky, this also runs on registration in onResume for an event
        // posted earlier.
        loadPhotoPath()
        showPhotoPreview()
        // Removing the event stops it from being redelivered at every later registration.
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UserAccountFlag) {
        if (isAdded) {
            showBlockingProgressBar()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UserAccountEvent) {
        if (isAdded) {
            hideBlockingProgressBar()
        }
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
    // endregion
}
