package com.ebay.app.search.models;

import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

public class RawPapiSearchSuggestionCategory {
    /**
     * Only the id is kept for each suggested category.
     */
    @c_2("id")
    @a_2
    public String categoryId;
}
