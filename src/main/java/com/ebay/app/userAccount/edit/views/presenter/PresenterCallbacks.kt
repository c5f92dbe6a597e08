/*
 * Receives the result of a profile save and ends the edit: both outcomes hide the blocking
 * progress first. Success then posts CloseEvent, and failure posts the error text as
 * UserProfileUpdateErrorEvent.
 */
package com.ebay.app.userAccount.edit.views.presenter

import com.ebay.app.cache.sync.UserProfileManager

class PresenterCallbacks(private val presenter: EditUserProfilePresenter) : UserProfileManager.EditCallback {

    override fun onComplete() {
        this.presenter.getEditView().hideProgress()
        this.presenter.postProfileUpdatedEvent()
    }

    override fun onError(error: String) {
        this.presenter.getEditView().hideProgress()
        this.presenter.postError(error)
    }
}
