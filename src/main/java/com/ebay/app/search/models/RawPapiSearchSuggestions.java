/*
 * JSON form of the suggestion list, read by Gson from the suggestions key into a list that starts
 * empty.
 */
package com.ebay.app.search.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RawPapiSearchSuggestions {
    @SerializedName("suggestions")
    @Expose
    public List<RawPapiSearchSingleSuggestion> rawSearchSuggestionList = new ArrayList<>();
}
