/*
 * Holds the profile edit state: the typed display name, a newly picked photo path and a
 * photo-deleted flag. It turns that state into view updates, bus events and repository saves. Bus
 * events from elsewhere (save request, picked photo, confirmed removal) arrive through the
 * @Subscribe handlers between onStart and onStop. A save sends the edited profile to
 * UserProfileManager with PresenterCallbacks, which hide progress and post a close or error event.
 * Only the photo flag and path survive saveState/restoreState.
 */
package com.ebay.app.userAccount.edit.views.presenter

import android.os.Bundle
import com.ebay.app.cache.sync.UserProfileManager
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.userAccount.UserAccountManager
import com.ebay.app.userAccount.edit.views.EditUserProfileView
import com.ebay.app.userAccount.event.ChangeDoneButtonStateEvent
import com.ebay.app.userAccount.event.CloseEvent
import com.ebay.app.userAccount.event.FlagEvent
import com.ebay.app.userAccount.event.MessageEvent
import com.ebay.app.userAccount.event.PhotoEditEvent
import com.ebay.app.userAccount.event.RemovePhotoConfirmedEvent
import com.ebay.app.userAccount.event.RemovePhotoRequestEvent
import com.ebay.app.userAccount.event.SaveProfileEvent
import com.ebay.app.userAccount.event.UserProfileUpdateErrorEvent
import com.ebay.app.userAccount.models.UserProfile
import com.ebay.app.userAccount.views.activation.BaseProfilePresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * Gives the base class the view and the UserAccountManager and CoreApplication singletons.
 * profileRepository is then set in init.
 */
class EditUserProfilePresenter(view: EditUserProfileView) : BaseProfilePresenter<EditUserProfileView>(view, null, UserAccountManager.getInstance(), CoreApplication.getInstance()) {

    /**
     * The text typed so far. It starts empty, so restoreDisplayName falls back to
     * getDisplayNameOrDefault() until the user types.
     */
    private var displayName = ""
    private var photoDeleted = false
    private var updatedPhotoPath = ""
    private var callbacks = PresenterCallbacks(this)

    init {
        profileRepository = UserProfileManager.getInstance()
    }

    private fun hasDisplayName(): Boolean {
        // True when a name was typed or a default name exists.
        return displayName.length > 0 || !getDisplayNameOrDefault().isNullOrEmpty()
    }

    private fun isEmailEmpty(): Boolean {
        // True only while a current image URL exists and the photo has not been marked deleted.
        return !profileImageUrl.isNullOrEmpty() && !photoDeleted
    }

    private fun hasEmail(): Boolean {
        return email != null
    }

    private fun isDisplayNameChanged(): Boolean {
        return displayName != profile?.displayName
    }

    private fun isDisplayNameEmpty(): Boolean {
        return displayName.isEmpty()
    }

    private fun hasNewPhoto(): Boolean {
        return updatedPhotoPath.isNotEmpty()
    }

    private fun hasChanges(): Boolean {
        // A name change, new photo or deletion counts only if the name is not empty. For example,
        // a new photo with displayName "" gives false.
        return (hasNewPhoto() || isDisplayNameChanged() || photoDeleted) && !isDisplayNameEmpty()
    }

    fun onImageTapped() {
        // When the photo can be edited, the photo editor is requested. Otherwise removal is
        // offered, and only for a photo that is still shown.
        if (config.canEditPhoto()) {
            EventBus.getDefault().post(PhotoEditEvent())
        } else if (config.isOfferEntityEnabled && isEmailEmpty()) {
            EventBus.getDefault().post(RemovePhotoRequestEvent())
        }
    }

    private fun trackProfileEditAttempt() {
        val analyticsBuilder = AnalyticsBuilder()
        analyticsBuilder.withCategory("EditProfile")
        analyticsBuilder.sendEvent("ProfileEditAttempt")
    }

    fun saveProfile() {
        // With nothing to save, the false validation flag is posted instead.
        if (hasChanges()) {
            val newProfile = UserProfile(profile)
            if (profileRepository.isDisplayNameValid(displayName)) {
                if (photoDeleted) {
                    // Photo deletion switches the photo off in the new profile and records an
                    // analytics event before the save.
                    newProfile.setUserPhotoEnabled(!photoDeleted)
                    trackPhotoDelete()
                }
                newProfile.displayName = displayName
                trackProfileEditAttempt()
                // Progress stays visible until PresenterCallbacks hides it on completion or error.
                view.showProgress()
                saveProfileToRepository(newProfile)
            } else {
                view.showNameError(profileRepository.getDisplayNameError(displayName))
            }
        } else {
            postValidationResult()
        }
    }

    private fun trackPhotoDelete() {
        val analyticsBuilder = AnalyticsBuilder()
        analyticsBuilder.withCategory("EditProfile")
        analyticsBuilder.sendEvent("ProfilePhotoDelete")
    }

    internal fun postProfileUpdatedEvent() {
        EventBus.getDefault().post(CloseEvent())
    }

    internal fun getEditView(): EditUserProfileView {
        return view
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SaveProfileEvent) {
        saveProfile()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        // The message is treated as a file path of the chosen photo.
        onPhotoSelected(File(event.message))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RemovePhotoConfirmedEvent) {
        // Clearing the pending path first makes restorePhoto take the deleted branch and clear the
        // image. updatePlusIcon can then show the plus when the photo is editable.
        updatedPhotoPath = "";
        photoDeleted = true
        restorePhoto()
        updatePlusIcon()
    }

    private fun saveProfileToRepository(newProfile: UserProfile) {
        if (hasNewPhoto()) {
            // A pending new photo is uploaded with the profile. Otherwise only the profile fields
            // are sent.
            profileRepository.saveProfileWithPicture(newProfile, File(updatedPhotoPath), callbacks)
        } else {
            profileRepository.saveProfileWithCallback(newProfile, callbacks)
        }
    }

    private fun restoreDisplayName() {
        if (hasDisplayName()) {
            view.setDisplayName(if (displayName.length > 0) displayName else getDisplayNameOrDefault())
        }
    }

    private fun restorePhoto() {
        // The order sets priority: a newly picked photo wins over deletion, and deletion wins over
        // the current image.
        if (updatedPhotoPath.isNotEmpty()) {
            onPhotoSelected(File(updatedPhotoPath))
        } else if (photoDeleted) {
            view.clearImage()
        } else {
            view.showCurrentImage()
        }
    }

    private fun updatePlusIcon() {
        // The plus shows only when the photo is editable, no current photo is shown, and no new
        // photo is pending.
        if (config.canEditPhoto() && !isEmailEmpty() && !hasNewPhoto()) {
            view.showPlusIcon()
        } else {
            view.hidePlusIcon()
        }
    }

    private fun restoreEmail() {
        if (hasEmail()) view.setUserEmail(email!!)
    }

    private fun postValidationResult() {
        val flagEvent = FlagEvent(hasChanges())
        EventBus.getDefault().post(flagEvent)
    }

    internal fun postError(error: String) {
        EventBus.getDefault().post(UserProfileUpdateErrorEvent(error))
    }

    override fun onStart() {
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
    }

    override fun refreshContent() {
        // updatePlusIcon runs after restorePhoto so that its decision about the plus icon is the
        // final one.
        restorePhoto()
        updatePlusIcon()
        restoreDisplayName()
        restoreEmail()
    }

    fun validateForm() {
        postValidationResult()
    }

    fun saveState(): Bundle {
        val bundle = Bundle()
        bundle.putBoolean(DELETED_USER_PROFILE_IMAGE, photoDeleted)
        bundle.putString(UPDATED_PROFILE_IMAGE_FILE_PATH, updatedPhotoPath)
        return bundle
    }

    fun restoreState(bundle: Bundle?) {
        // A null bundle or missing keys reset the flags to false and "".
        photoDeleted = bundle?.getBoolean(DELETED_USER_PROFILE_IMAGE, false) ?: false
        updatedPhotoPath = bundle?.getString(UPDATED_PROFILE_IMAGE_FILE_PATH, "") ?: ""
    }

    fun onPhotoSelected(photoFile: File) {
        updatedPhotoPath = photoFile.path
        // A newly picked photo cancels an earlier deletion.
        photoDeleted = false
        view.showProfileImage(photoFile)
        view.hidePlusIcon()
    }

    fun onDisplayNameChanged(newText: String) {
        displayName = newText
        // An empty name shows "Required" and disables the Done button. Any other text clears the
        // error and enables it.
        if (newText.isEmpty()) {
            view.showNameError("Required")
            EventBus.getDefault().post(ChangeDoneButtonStateEvent(false))
        } else {
            view.clearNameError()
            EventBus.getDefault().post(ChangeDoneButtonStateEvent(true))
        }
    }

    companion object {
        private const val DELETED_USER_PROFILE_IMAGE = "deletedUserProfileImage"
        private const val UPDATED_PROFILE_IMAGE_FILE_PATH = "updatedProfileImageFilePath"
    }
}
