package com.ebay.app.userAccount;

import android.content.SharedPreferences;

import app.logging.AppLog;

import com.ebay.app.common.utils.CoreApplication;

/**
 * Shares the "LoginData" file with LoginDataStore, so key names must not collide with those
 * entries.
 */
public class UserDemographicsStore {

    private static final String TAG = AppLog.tagFor(UserDemographicsStore.class);

    /**
     * Saves the gender.
     *
     * @param gender gender to store
     */
    public void setGender(String gender) {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("UserGender",gender);
        editor.apply();
    }

    /**
     * Saves the lower bound of the age range.
     *
     * @param ageMin minimum age to store
     */
    public void setAgeMin(int ageMin) {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        // No range check is made, and nothing here keeps the minimum at or below the maximum.
        editor.putInt("UserAgeMin",ageMin);
        editor.apply();
    }

    /**
     * Saves the upper bound of the age range.
     *
     * @param ageMax maximum age to store
     */
    public void setAgeMax(int ageMax) {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("UserAgeMax",ageMax);
        editor.apply();
    }

    /**
     * Saves whether the gender request has been shown.
     *
     * @param gender true if the gender request has been shown
     */
    public void setShownGenderRequest(boolean gender) {
        getPreferences().edit().putBoolean("UserShownGenderRequest",
                gender).apply();
    }

    private SharedPreferences getPreferences() {
        return CoreApplication.getInstance().getSharedPreferences("LoginData", 0);
    }

    /**
     * Removes only the four demographic keys. The login data in the same file is left in place.
     */
    public void clearDemographics() {
        getPreferences().edit()
                .remove("UserGender")
                .remove("UserAgeMin")
                .remove("UserAgeMax")
                .remove("UserShownGenderRequest")
                .apply();
    }


}
