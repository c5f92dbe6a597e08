/*
 * Holds one ApiType per backend feature, set once through the constructor and read back through
 * one getter per field. No method changes a field, so a config is fixed once built, and choosing
 * another backend for a feature means building a new ApiConfig. getApiType and getSearchAdsApi
 * both read searchAdsApi, so the ad search backend also stands for the app as a whole.
 */
package com.ebay.app.common.config;

/**
 * Which backend serves each feature: CAPI (XML), PAPI (JSON) or MAPI (the mock service, used by the
 * notification centre only). ApiServiceImpl reads it on every call.
 */
public class ApiConfig {

    /**
     * Each of the 25 fields holds one of these three values, or null, since nothing rejects null.
     */
    public enum ApiType {
        CAPI,
        PAPI,
        MAPI
    }

    /**
     * All fields are final, so they are set only in the constructor and never change afterwards.
     */
    private final ApiType adCounterApi;
    private final ApiType adDetailsApi;
    private final ApiType adListApi;
    private final ApiType authenticationApi;
    private final ApiType categoriesApi;
    private final ApiType categorySuggestionsApi;
    private final ApiType editUserProfileApi;
    private final ApiType favoritesApi;
    private final ApiType locationSuggestionsApi;
    private final ApiType locationsApi;
    private final ApiType myProfileApi;
    private final ApiType nearestLocationApi;
    private final ApiType notificationSubscribeApi;
    private final ApiType notificationUnsubscribeApi;
    private final ApiType postAdApi;
    private final ApiType registrationApi;
    private final ApiType savedSearchApi;
    private final ApiType searchAdsApi;
    private final ApiType searchSuggestionsApi;
    private final ApiType updateUserProfileApi;
    private final ApiType userActivationApi;
    private final ApiType userAdDetailsApi;
    private final ApiType userAdsApi;
    private final ApiType userProfileApi;
    /**
     * notificationCenterApi comes last here and in the constructor, out of alphabetical order, so
     * callers must pass it after userProfileApi.
     */
    private final ApiType notificationCenterApi;

    /**
     * All 25 parameters share one type, so the compiler cannot catch two swapped arguments, and
     * callers must follow this exact order. For example, the 18th argument is searchAdsApi and
     * also decides getApiType, while the 19th, searchSuggestionsApi, is returned only by
     * getSearchSuggestionsApi.
     */
    public ApiConfig(ApiType adCounterApi,
                     ApiType adDetailsApi,
                     ApiType adListApi,
                     ApiType authenticationApi,
                     ApiType categoriesApi,
                     ApiType categorySuggestionsApi,
                     ApiType editUserProfileApi,
                     ApiType favoritesApi,
                     ApiType locationSuggestionsApi,
                     ApiType locationsApi,
                     ApiType myProfileApi,
                     ApiType nearestLocationApi,
                     ApiType notificationSubscribeApi,
                     ApiType notificationUnsubscribeApi,
                     ApiType postAdApi,
                     ApiType registrationApi,
                     ApiType savedSearchApi,
                     ApiType searchAdsApi,
                     ApiType searchSuggestionsApi,
                     ApiType updateUserProfileApi,
                     ApiType userActivationApi,
                     ApiType userAdDetailsApi,
                     ApiType userAdsApi,
                     ApiType userProfileApi,
                     ApiType notificationCenterApi) {
        // Each argument is stored unchecked in its same-named field; a null argument makes the
        // matching getter return null.
        this.adCounterApi = adCounterApi;
        this.adDetailsApi = adDetailsApi;
        this.adListApi = adListApi;
        this.authenticationApi = authenticationApi;
        this.categoriesApi = categoriesApi;
        this.categorySuggestionsApi = categorySuggestionsApi;
        this.editUserProfileApi = editUserProfileApi;
        this.favoritesApi = favoritesApi;
        this.locationSuggestionsApi = locationSuggestionsApi;
        this.locationsApi = locationsApi;
        this.myProfileApi = myProfileApi;
        this.nearestLocationApi = nearestLocationApi;
        this.notificationSubscribeApi = notificationSubscribeApi;
        this.notificationUnsubscribeApi = notificationUnsubscribeApi;
        this.postAdApi = postAdApi;
        this.registrationApi = registrationApi;
        this.savedSearchApi = savedSearchApi;
        this.searchAdsApi = searchAdsApi;
        this.searchSuggestionsApi = searchSuggestionsApi;
        this.updateUserProfileApi = updateUserProfileApi;
        this.userActivationApi = userActivationApi;
        this.userAdDetailsApi = userAdDetailsApi;
        this.userAdsApi = userAdsApi;
        this.userProfileApi = userProfileApi;
        this.notificationCenterApi = notificationCenterApi;
    }

    /**
     * The app's main backend: the one that serves the ad search.
     */
    public ApiType getApiType() {
        // Same field as getSearchAdsApi, so moving ad search to another backend changes this
        // result too.
        return searchAdsApi;
    }

    public ApiType getAdCounterApi() {
        return adCounterApi;
    }

    public ApiType getAdDetailsApi() {
        return adDetailsApi;
    }

    public ApiType getAdListApi() {
        return adListApi;
    }

    public ApiType getAuthenticationApi() {
        return authenticationApi;
    }

    public ApiType getCategoriesApi() {
        return categoriesApi;
    }

    public ApiType getCategorySuggestionsApi() {
        return categorySuggestionsApi;
    }

    /**
     * Editing and updating the user profile are separate fields, so the two can name different
     * backends.
     */
    public ApiType getEditUserProfileApi() {
        return editUserProfileApi;
    }

    public ApiType getFavoritesApi() {
        return favoritesApi;
    }

    public ApiType getLocationSuggestionsApi() {
        return locationSuggestionsApi;
    }

    public ApiType getLocationsApi() {
        return locationsApi;
    }

    public ApiType getMyProfileApi() {
        return myProfileApi;
    }

    public ApiType getNearestLocationApi() {
        return nearestLocationApi;
    }

    /**
     * Subscribing and unsubscribing are configured apart and may differ.
     */
    public ApiType getNotificationSubscribeApi() {
        return notificationSubscribeApi;
    }

    public ApiType getNotificationUnsubscribeApi() {
        return notificationUnsubscribeApi;
    }

    public ApiType getPostAdApi() {
        return postAdApi;
    }

    public ApiType getRegistrationApi() {
        return registrationApi;
    }

    public ApiType getSavedSearchApi() {
        return savedSearchApi;
    }

    /**
     * Returns the value that getApiType reports as the main backend.
     */
    public ApiType getSearchAdsApi() {
        return searchAdsApi;
    }

    public ApiType getSearchSuggestionsApi() {
        return searchSuggestionsApi;
    }

    public ApiType getUpdateUserProfileApi() {
        return updateUserProfileApi;
    }

    public ApiType getUserActivationApi() {
        return userActivationApi;
    }

    /**
     * Kept apart from adDetailsApi, so the two can be routed to different backends.
     */
    public ApiType getUserAdDetailsApi() {
        return userAdDetailsApi;
    }

    public ApiType getUserAdsApi() {
        return userAdsApi;
    }

    public ApiType getUserProfileApi() {
        return userProfileApi;
    }

    public ApiType getNotificationCenterApi() {
        return notificationCenterApi;
    }
}
