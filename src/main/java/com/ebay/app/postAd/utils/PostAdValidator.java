package com.ebay.app.postAd.utils;

import android.text.TextUtils;

import com.ebay.app.common.utils.AddressValidator;
import com.ebay.app.userAccount.UserAccountManager;

import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.postAd.config.PostAdConfig;

/**
 * Helper class that determines certain properties regarding the validity of an ad according
 * to the app config.
 */
public class PostAdValidator {

    private CategoryPostMetadata postMetadata;

    public PostAdValidator(CategoryPostMetadata postMetadata) {
        this.postMetadata = postMetadata;
    }

    /**
     * Check to see if the provided category is allowed for the provided ad.
     */
    public static boolean isCategoryAllowedForAd(Ad ad) {
        return isCategoryAllowed(ad.getCategoryId());
    }

    public static boolean isCategoryAllowed(String categoryId){
        // Whenever preview is disabled the answer is false, before any category lookup.
        if(!PostAdConfig.getInstance().isPreviewEnabled()) {
            return false;
        }

        Category category = CategoryCache.getInstance().getCategory(categoryId);
        String categoryMainId = category.getId();
        if(categoryMainId == null){
            return false;
        }

        // the category or one of its parents must be in the configured list
        for(String s : PostAdConfig.getInstance().getDefaultTags()){
            // A tag matches when it is the category's own id or one of its parents.
            if(category.hasParent(s) || categoryMainId.equals(s)){
                return true;
            }
        }
        return false;
    }

    /**
     * Validates location, category and contact details.
     */
    private boolean isValidLocalContact(Ad ad) {
        // Only this variant checks contact fields by login state, through isContactValid.
        return isLocationCategoryValid(ad)
                && isContactValid(ad);
    }

    /**
     * Validates contact info for ads
     * Needs following set:
     *  - location
     *  - category
     *  - user email
     */
    private boolean isValidEmailContact(Ad ad) {
        return isLocationCategoryValid(ad)
                && isEmailValid(ad.getUserEmail());
    }

    /**
     * Validates contact info for ads
     * Needs following set:
     *  - location Zip
     *  - category
     *  - user email
     *  - user fullname
     *  - contact phone number
     */
    private boolean isValidAddressContact(Ad ad) {
        return isZipAddressValid(ad)
                && isEmailValid(ad.getUserEmail())
                && isPosterNameValid(ad.getPosterContactName())
                && isPhoneNumberValid(ad.getPhoneNumber());
    }

    /**
     * Validates contact info for ads
     * Needs following set:
     *  - full location address
     *  - category
     *  - user email
     *  - user fullname
     *  - contact phone number
     */
    private boolean isValidFullAddressContact(Ad ad) {
        return isFullAddressValid(ad)
                && isEmailValid(ad.getUserEmail())
                && isPosterNameValid(ad.getPosterContactName())
                && isPhoneNumberValid(ad.getPhoneNumber());
    }

    /**
     * Checks if location and category are valid
     * @param ad the Ad
     * @return true if both location and category are valid, false otherwise
     */
    private boolean isLocationCategoryValid(Ad ad) {
        return isLocationRequired(ad.getLocationId(), ad.getCategoryId());
    }

    /**
     * Checks if location Zip code and category are valid
     * @param ad the Ad
     * @return true if both ZIP location and category are valid, false otherwise
     */
    private boolean isZipAddressValid(Ad ad) {
        return isValidText(ad.getAddressZipCode())
                && isLocationRequired(ad.getLocationId(), ad.getCategoryId());
    }

    /**
     * Checks if full location address and category are valid
     * @param ad the Ad
     * @return true if both address and category are valid, false otherwise
     */
    private boolean isFullAddressValid(Ad ad) {
        return isFullAddressRequired(ad.getFullAddress())
                && isLocationRequired(ad.getLocationId(), ad.getCategoryId());
    }

    /**
     * Check to see if the phone number is valid according to the app config
     * @return true is valid
     */
    public boolean isPhoneNumberValid(String number){
        return AppConfig.getInstance().isValidPhoneNumber(number);
    }

    /**
     * Checks if email is valid.
     * @return true if email is valid, false otherwise
     */
    public boolean isEmailValid(String email){
        return FormatUtils.isValidEmail(email);
    }

    public boolean isAdContactValid(Ad ad) {
        // Branch order matters: payment is checked first, then shipping, then allowed category.
        // The first true flag decides which rule set applies.
        if (PostAdConfig.getInstance().isPaymentVisible()) {
            return isValidLocalContact(ad);
        } else if (PostAdConfig.getInstance().isShippingVisible()) {
            return isValidEmailContact(ad);
        } else if (this.isCategoryAllowedForAd(ad)) {
            return this.isValidAddressContact(ad);
        } else {
            return this.isValidFullAddressContact(ad);
        }
    }

    public boolean isAdLocationValid(Ad ad) {
        // Same order as isAdContactValid, without the payment branch.
        if (PostAdConfig.getInstance().isShippingVisible()) {
            return isLocationCategoryValid(ad);
        } else if (this.isCategoryAllowedForAd(ad)) {
            return isZipAddressValid(ad);
        } else {
            return isFullAddressValid(ad);
        }
    }

    /**
     * Checks whether the location is at the category's maximum location level or has no children.
     */
    private boolean isLocationLevelValid(String categoryId, String locationId) {
        Category category = CategoryCache.getInstance().getCategory(categoryId);
        int maxLocationLevel = category.getMaxLocationLevel();
        Location location = LocationCache.getInstance().getLocation(locationId);
        // Passes at exactly the category's maximum level, or at any level when the location has no
        // children.
        return location.getLocationLevel() == maxLocationLevel || location.getChildren().isEmpty();
    }

    /**
     * Common logic to check whether a users's contact details are valid. Depending on the status of the current user,
     * different fields will be checked.
     *
     * @param ad the ad data to test
     */
    private boolean isContactValid(Ad ad){
        UserAccountManager userState = UserAccountManager.getInstance();
        if (!userState.isLoggedIn()) {
            // The current user is not logged in, hence the telephone number must be valid.
            return this.isPhoneNumberValid(ad.getPhoneNumber());
        } else {
            if (TextUtils.isEmpty(userState.getUserEmail())) {
                // The current user needs to input its email address.
                return isEmailValid(ad.getUserEmail());
            } else {
                // The user has already added an email address, the telephone number is checked as well.
                return this.isPhoneNumberValid(ad.getPhoneNumber())
                        && this.isEmailValid(ad.getUserEmail());
            }
        }
    }

    /**
     * @return whether the location is set and, where the config asks for it, at a valid level for the category
     */
    public boolean isLocationRequired(String locationId, String categoryId) {
        // Despite its name, this returns whether the location is valid. With strict location on
        // but strict leaf off, leaf locations skip the level check.
        int valueChanged = 1;
        if (PostAdConfig.getInstance().isStrictLocationEnabled()
                && (PostAdConfig.getInstance().isStrictLeafLocationEnabled() || !isLeafLocation(locationId))) {
            valueChanged = isLocationLevelValid(categoryId, locationId) ? 1:0;
        }
        // The level checks above run before this empty check, so they receive the id as given.
        return !TextUtils.isEmpty(locationId) && valueChanged == 1;
    }

    /**
     * check whether the zip code provided by user is valid or not.
     */
    public static boolean isValidText(String text){
       return AddressValidator.AddressLookup.isPostalCode(text);
    }

    /**
     * Check that the seller name is valid.
     */
    public boolean isPosterNameValid(String sellerName) {
        // An empty or null name passes unless the metadata marks the field as "required".
        return (!this.isPosterContactNameRequired())
            || (sellerName != null && !sellerName.isEmpty());
    }

    private boolean isEmptyString(String input) {
        return input == null || input.isEmpty();
    }
    private boolean isLeafLocation(String locationId) {
        // A null id counts as not a leaf.
        if (locationId == null) {
            return false;
        }
        return LocationCache.getInstance().getLocation(locationId).getChildren().isEmpty();
    }

    /**
     * Check to see if the full address is required and valid.
     */
    public boolean isFullAddressRequired(String input) {
        // Returns true when the address is given or not marked "required", so a null or empty
        // address passes whenever it is optional.
        boolean isRequired = "required".equals(this.postMetadata.getFullAddressSupported());
        return !this.isEmptyString(input) || !isRequired;
    }

    /**
     * Check to see if the poster contact name field is required.
     */
    public boolean isPosterContactNameRequired() {
        return "required".equals(this.postMetadata.getPosterContactNameSupported());
    }

}
