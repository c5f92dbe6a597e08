/*
 * Hosts the profile edit form (name field, email field and profile image) and passes user input to
 * EditUserProfilePresenter. The view only renders and forwards. Name edits go through
 * NameTextWatcher and image taps through ProfileImageClickListener, both to the presenter. The
 * presenter then calls back into the view's show, hide and set methods. Presenter state is saved
 * and restored through the view's instance-state hooks, in a Bundle that also carries the parent's
 * state under "superState".
 */
package com.ebay.app.userAccount.edit.views

import android.animation.LayoutTransition
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.ebay.app.cache.sync.UserProfileManager
import com.ebay.app.common.widgets.MaterialEditText
import com.ebay.app.userAccount.edit.activities.EditUserProfileActivity
import com.ebay.app.userAccount.edit.views.presenter.EditUserProfilePresenter
import com.ebay.app.userAccount.views.BaseUserProfileView
import com.ebay.app.userAccount.views.UserProfileImageView
import com.drarotor.android.beta.R
import java.io.File

class EditUserProfileView : BaseUserProfileView {

    private lateinit var profileNameEditText: MaterialEditText
    private lateinit var profileImageView: UserProfileImageView
    private lateinit var profileEmailEditText: MaterialEditText

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflates the layout into this view and wires the listeners. In the layout editor
     * (isInEditMode) the lookups are skipped, so the lateinit fields stay unset there.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.edit_user_profile_view, this, true)
        if (!isInEditMode) {
            val container: RelativeLayout = findViewById(R.id.user_profile_image_container)!!
            // Lets the image container animate size changes, such as when the plus icon is shown
            // or hidden.
            container.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
            profileImageView = findViewById(R.id.editProfileImageView)!!
            profileNameEditText = findViewById(R.id.user_profile_name_edit)!!
            // The watcher calls getPresenter() on every edit, so the presenter must exist before
            // any text is set in the name field.
            profileNameEditText.addTextChangedListener(NameTextWatcher(this))
            profileEmailEditText = findViewById(R.id.user_profile_email_edit)!!
            profileImageView.setOnClickListener(ProfileImageClickListener(this@EditUserProfileView))
        }
    }

    /**
     * Sets the presenter to the edit-specific type, which is what lets getPresenter() cast it
     * without failing.
     */
    override fun createPresenter() {
        this.presenter = EditUserProfilePresenter(this)
    }

    fun getPresenter(): EditUserProfilePresenter {
        return presenter as EditUserProfilePresenter
    }

    fun trackScreen() {
        // Asks the presenter to load the current user through the UserProfileManager singleton.
        presenter.loadCurrentUser(UserProfileManager.getInstance())
    }

    fun showNameError(error: String) {
        profileNameEditText.setError(error)
    }

    fun setDisplayName(displayName: String) {
        profileNameEditText.setText(displayName)
    }

    fun setUserEmail(email: String) {
        profileEmailEditText.setText(email)
    }

    fun validateForm() {
        getPresenter().validateForm()
    }

    fun showProgress() {
        // Precondition: this view must sit inside EditUserProfileActivity, otherwise the cast
        // throws ClassCastException. hideProgress relies on the same cast.
        val blockingProgressBar = (context as EditUserProfileActivity)
        blockingProgressBar.showBlockingProgressBar()
    }

    fun hideProgress() {
        val blockingProgressBar = (context as EditUserProfileActivity)
        blockingProgressBar.hideBlockingProgressBar()
    }

    fun clearNameError() {
        // Passing null removes the error shown by showNameError.
        this.profileNameEditText.setError(null)
    }

    fun showCurrentImage() {
        this.profileImageView.loadImageUrl(presenter.getProfileImageUrl())
    }

    fun showPlusIcon() {
        profileImageView.hasPlus = true
    }

    fun clearImage() {
        profileImageView.showPlaceholder()
    }

    fun hidePlusIcon() {
        profileImageView.hasPlus = false
    }

    /**
     * Reverses onSaveInstanceState. The presenter reads its flags from the Bundle, then the
     * wrapped parent state is unwrapped and passed to super. A state that is not a Bundle goes
     * straight to super.
     */
    public override fun onRestoreInstanceState(state: Parcelable) {
        var parcelable = state
        if (parcelable is Bundle) {
            getPresenter().restoreState(parcelable)
            parcelable = parcelable.getParcelable("superState")!!
        }
        super.onRestoreInstanceState(parcelable)
    }

    /**
     * Wraps the parent's state inside the presenter's Bundle, so onRestoreInstanceState can split
     * the two again.
     */
    public override fun onSaveInstanceState(): Parcelable {
        val bundle = getPresenter().saveState()
        bundle.putParcelable("superState", super.onSaveInstanceState())
        return bundle
    }

    fun showProfileImage(file: File) {
        profileImageView.loadImageFile(file)
    }

    fun uploadProfileImage(file: File) {
        // Takes the same path as a chosen photo. The presenter records the file path and shows the
        // image, and the upload happens later when the profile is saved.
        getPresenter().onPhotoSelected(file)
    }
}
