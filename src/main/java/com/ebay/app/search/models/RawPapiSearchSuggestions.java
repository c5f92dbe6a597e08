package com.ebay.app.search.models;

import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class RawPapiSearchSuggestions {
    /**
     * Starts as an empty list rather than null.
     */
    @c_2("suggestions")
    @a_2
    public List<RawPapiSearchSingleSuggestion> rawSearchSuggestionList = new ArrayList<>();
}
