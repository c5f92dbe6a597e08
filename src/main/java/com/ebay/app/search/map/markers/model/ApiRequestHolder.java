/*
 * Wraps a single ApiError value in a field named request, with no getter.
 */
package com.ebay.app.search.map.markers.model;

import com.ebay.app.common.networking.api.auth.ApiError;

public class ApiRequestHolder {

    private ApiError request;

    public ApiRequestHolder(ApiError request) {
        this.request = request;
    }

}
