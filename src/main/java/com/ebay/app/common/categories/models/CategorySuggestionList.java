/*
 * Holds an ordered list of Suggestion items, exposes it directly and as a list of names, and can
 * be rebuilt from a Parcel through CREATOR. Equality compares elements pairwise in order, which
 * matches the list-based hashCode.
 */
package com.ebay.app.common.categories.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.models.Suggestion;

import java.util.ArrayList;
import java.util.List;

public class CategorySuggestionList {
    private List<Suggestion> mSuggestions = new ArrayList<>();

    public CategorySuggestionList() {
    }

    public void add(Suggestion suggestion) {
        mSuggestions.add(suggestion);
    }

    public List<Suggestion> getSuggestions() {
        // Returns the live list, so changes made by the caller alter this object.
        return mSuggestions;
    }

    public ArrayList<String> getKeywords() {
        ArrayList<String> keywords = new ArrayList<>();
        for(Suggestion s : mSuggestions) {
            // Copies each name into a new list in suggestion order; with no suggestions the result
            // is an empty list.
            keywords.add(s.getName());
        }
        return keywords;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || CategorySuggestionList.class != o.getClass()) return false;

        CategorySuggestionList that = (CategorySuggestionList) o;

        // Lists of different sizes fail here before any element is compared.
        if(mSuggestions.size() != that.mSuggestions.size()) return false;

        for(int i = 0; i < mSuggestions.size(); i++)
        {
            if(!(mSuggestions.get(i).equals(that.mSuggestions.get(i)))) return  false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return mSuggestions.hashCode();
    }

    public int size() {
        return mSuggestions.size();
    }

    //region Parcelable

    public CategorySuggestionList(Parcel in) {

        // Fills mSuggestions from the parcel, using this class's class loader to recreate the
        // items.
        in.readList(mSuggestions, CategorySuggestionList.class.getClassLoader());
    }

    public static final Parcelable.Creator<CategorySuggestionList> CREATOR
            = new Parcelable.Creator<CategorySuggestionList>() {
        public CategorySuggestionList createFromParcel(Parcel in) {
            return new CategorySuggestionList(in);
        }

        public CategorySuggestionList[] newArray(int size) {
            return new CategorySuggestionList[size];
        }
    };
    //endregion

}
