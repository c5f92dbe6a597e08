/*
 * A single process-wide store for the registration inputs: name, email, photo path, location,
 * terms acceptance and marketing opt-in. Each is read and written through plain getters and
 * setters. Because it is an object, values persist across screens until clear() resets every field
 * to empty or false.
 */
package com.ebay.app.userAccount.registration

object RegistrationState {

    private var displayName: String = ""
    private var userEmail: String = ""
    private var photoPath: String = ""
    private var location: String = ""
    private var termsAccepted = false
    private var marketingOptIn = false

    fun setUserEmail(email: String) {
        userEmail = email
    }

    fun setDisplayName(displayName: String) {
        this.displayName = displayName
    }

    fun getLocation(): String {
        return location
    }

    fun setLocation(locationText: String) {
        location = locationText
    }

    fun setPhotoPath(path: String) {
        this.photoPath = path
    }

    fun getDisplayName(): String {
        return displayName
    }

    fun getTermsAccepted(): Boolean {
        return this.termsAccepted
    }

    fun setTermsAccepted(termsAccepted: Boolean) {
        this.termsAccepted = termsAccepted
    }

    fun setMarketingOptIn(marketingOptIn: Boolean) {
        this.marketingOptIn = marketingOptIn
    }

    fun getMarketingOptIn(): Boolean {
        return this.marketingOptIn
    }

    fun getUserEmail(): String {
        return this.userEmail
    }

    fun clear() {
        this.location = ""
        this.displayName = ""
        this.photoPath = ""
        this.userEmail = ""
        this.termsAccepted = false
        this.marketingOptIn = false
    }

    fun getPhotoPath(): String {
        return photoPath
    }
}
