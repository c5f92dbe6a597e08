/*
 * JSON form of a suggested category, holding only its id.
 */
package com.ebay.app.search.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPapiSearchSuggestionCategory {
    @SerializedName("id")
    @Expose
    public String categoryId;
}
