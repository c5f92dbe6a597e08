package com.ebay.app.search.models;

import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class RawPapiSearchSingleSuggestion {
    @c_2("keyword")
    @a_2
    public String keyword;

    /**
     * Initialised empty, so it is not null on a fresh instance.
     */
    @c_2("categories")
    @a_2
    public List<RawPapiSearchSuggestionCategory> categories = new ArrayList<>();
}
