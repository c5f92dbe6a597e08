package com.ebay.app.userAccount;

import android.content.SharedPreferences;

import com.ebay.app.common.utils.CoreApplication;

/**
 * All values live in the "LoginData" preferences file with mode 0, which is MODE_PRIVATE. Writes
 * use apply(), which updates memory at once and persists to disk in the background.
 */
public class LoginDataStore {

    /**
     * Saves the latitude.
     *
     * @param latitude latitude to store
     */
    public void setLatitude(String latitude) {
        SharedPreferences preferences = getPreferences("LoginData", 0);
        SharedPreferences.Editor editor = preferences.edit();
        // Passing null removes the key, so the getter then returns "".
        editor.putString("UserLatitude", latitude);
        editor.apply();
    }

    /**
     * Saves the display name.
     *
     * @param displayName display name to store
     */
    public void setDisplayName(String displayName) {
        SharedPreferences preferences = getPreferences("LoginData", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("UserDisplayName", displayName);
        editor.apply();
    }

    /**
     * Saves the email address.
     *
     * @param emailAddress email address to store
     */
    public void setEmailAddress(String emailAddress) {
        SharedPreferences preferences = getPreferences("LoginData", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("UserEmailAddress", emailAddress);
        editor.apply();
    }

    /**
     * Saves the hashed email address.
     *
     * @param emailHashedHex hex-encoded hash of the email address to store
     */
    public void setEmailHashedHex(String emailHashedHex) {
        SharedPreferences preferences = getPreferences("LoginData", 0);
        SharedPreferences.Editor editor = preferences.edit();
        // There is no matching getter in this class.
        editor.putString("UserEmailHashedHex", emailHashedHex);
        editor.apply();
    }

    /**
     * Saves the address.
     *
     * @param address address to store
     */
    public void setAddress(String address) {
        SharedPreferences preferences = getPreferences("LoginData", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("UserAddress", address);
        editor.apply();
    }

    /**
     * Saves the phone number.
     *
     * @param phoneNumber phone number to store
     */
    public void setPhoneNumber(String phoneNumber) {
        SharedPreferences preferences = getPreferences("LoginData", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("UserPhoneNumber", phoneNumber);
        editor.apply();
    }

    /**
     * Saves the postal code.
     *
     * @param postalCode postal code to store
     */
    public void setPostalCode(String postalCode) {
        SharedPreferences preferences = getPreferences("LoginData", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("UserPostalCode", postalCode);
        editor.apply();
    }

    /**
     * Saves the longitude.
     *
     * @param longitude longitude to store
     */
    public void setLongitude(String longitude) {
        SharedPreferences preferences = getPreferences("LoginData", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("UserLongitude", longitude);
        editor.apply();
    }

    public String getAddress() {
        // Every getter returns "" rather than null for a key that was never stored or was removed.
        return getPreferences("LoginData", 0).getString("UserAddress", "");
    }

    public String getDisplayName() {
        return getPreferences("LoginData", 0).getString("UserDisplayName", "");
    }

    public String getEmailAddress() {
        return getPreferences("LoginData", 0).getString("UserEmailAddress", "");
    }

    /**
     * Latitude and longitude are stored as strings, so callers must parse them.
     */
    public String getLatitude() {
        return getPreferences("LoginData", 0).getString("UserLatitude", "");
    }

    public String getLongitude() {
        return getPreferences("LoginData", 0).getString("UserLongitude", "");
    }

    public String getPhoneNumber() {
        return getPreferences("LoginData", 0).getString("UserPhoneNumber", "");
    }

    public String getPostalCode() {
        return getPreferences("LoginData", 0).getString("UserPostalCode", "");
    }

    private SharedPreferences getPreferences(String name, int mode) {
        return CoreApplication.getInstance().getSharedPreferences(name, mode);
    }

}
