/*
 * JSON form of one search suggestion: its keyword, and a list of suggested categories that starts
 * empty.
 */
package com.ebay.app.search.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RawPapiSearchSingleSuggestion {
    @SerializedName("keyword")
    @Expose
    public String keyword;

    @SerializedName("categories")
    @Expose
    public List<RawPapiSearchSuggestionCategory> categories = new ArrayList<>();
}
