/*
 * Gson model of a category suggestion response; getSuggestedCategoryIds returns the
 * suggestedCategories ids, or null when that key is absent.
 */
package com.ebay.app.common.categories.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RawPapiCategoryList {
   @SerializedName("suggestedCategories")
   @Expose
   private ArrayList<String> categoryIds;

   public ArrayList<String> getSuggestedCategoryIds() {
      return categoryIds;
   }
}
