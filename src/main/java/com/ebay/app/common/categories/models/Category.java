/*
 * Represents one node of a category tree built on HierarchicalItem, adding a flag list and a
 * maximum location level. The child-filtering helpers return new lists, so callers can change them
 * without touching the tree. equals and hashCode cover id, name, idName, level, children and
 * flags, but only the parent's id, so comparison walks down the subtree and never up through
 * ancestors. The nested Gson adapter leaves the shared fields to the base adapter and reads and
 * writes the two extra ones under short keys.
 */
package com.ebay.app.common.categories.models;

import com.ebay.app.common.models.HierarchicalItem;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@JsonAdapter(Category.JsonAdapter.class)
public class Category extends HierarchicalItem<Category> {

    public static final String hiddenForSearchFlag = "HiddenOnBuySide";

    public static final int DEFAULT_LOCATION_LEVEL = -1;
    public static final int ALL_LOCATION_LEVELS = -1;

    private List<String> mFlags = new ArrayList<>();
    /**
     * Stays 0 for adapter-built items when the JSON lacks the maxLvl key.
     */
    private int mMaxLocationLevel;

    public Category(Category parent, String id, String name, String idName, int maxLocationLevel) {
        mId = id;
        mName = name;
        mIdName = idName;
        mParentItem = parent;
        mMaxLocationLevel = maxLocationLevel;
    }

    /**
     * Used only by the JSON adapter, which fills the fields while reading.
     */
    private Category() {}

    public void addFlag(String flag) {
        mFlags.add(flag);
    }

    public List<Category> getChildCategoriesWithoutFreebie() {
        List<Category> newCategoryList = new ArrayList<>();
        for(Category c : mChildItems) {
            // Compares against the literal id, so a child with a null id is kept rather than
            // dropped.
            if (!"55555".equals(c.getId())) {
                newCategoryList.add(c);
            }
        }

        return newCategoryList;
    }

    public List<Category> getChildCategoriesWithoutHiddenForSearch() {
        List<Category> newCategoryList = new ArrayList<>();
        for (Category childCategory : mChildItems) {
            if (!childCategory.hiddenForSearch()) {
                newCategoryList.add(childCategory);
            }
        }
        return newCategoryList;
    }

    public int getMaxLocationLevel() {
        return mMaxLocationLevel;
    }

    public boolean hiddenForSearch() {
        return mFlags.contains(Category.hiddenForSearchFlag);
    }

    public boolean isPostable() {
        // True only for a leaf whose id is neither "55555" nor "0"; a leaf with id "55555" returns
        // false.
        return getChildren().size() == 0 && !getId().equals("55555") && !getId().equals("0");
    }

    /**
     * @return true if the grandparent of this category is the root of the tree
     */
    public boolean isL2Category() {
        // Example: root, then L1, then this gives parent L1, grandparent root and a null parent
        // for root, so true; one level deeper the grandparent has a parent and the result is
        // false.
        return mParentItem != null
                && mParentItem.getParent() != null
                && mParentItem.getParent().getParent() == null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Category.class != o.getClass()) return false;

        Category category = (Category) o;

        if (mMaxLocationLevel != category.mMaxLocationLevel) return false;
        if (mId != null ? !mId.equals(category.mId) : category.mId != null) return false;
        if (mName != null ? !mName.equals(category.mName) : category.mName != null) return false;
        if (mIdName != null ? !mIdName.equals(category.mIdName) : category.mIdName != null)
            return false;
        // Parents match when both are null or both have equal ids; the parent objects themselves
        // are not compared.
        if (mParentItem != null ? (category.mParentItem == null
                || !mParentItem.mId.equals(category.mParentItem.mId)) : category.mParentItem != null)
            return false;
        // List equality is order-sensitive, so the same children in another order make two
        // categories unequal; the same holds for the flags below.
        if(!(mChildItems.equals(category.mChildItems)))return false;
        return mFlags.equals(category.mFlags);

    }

    @Override
    public int hashCode() {
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mIdName != null ? mIdName.hashCode() : 0);
        result = 31 * result + mMaxLocationLevel;
        result = 31 * result + mChildItems.hashCode();
        // Uses the parent's id as equals does, so equal categories give equal hashes.
        result = 31 * result + (mParentItem != null ? mParentItem.mId.hashCode() : 0);
        result = 31 * result + mFlags.hashCode();
        return result;
    }

    static class JsonAdapter extends HierarchicalItem.JsonAdapter<Category> {
        private static final String MAX_LOCATION_LEVEL = "maxLvl";
        private static final String FLAGS = "flgs";

        @Override
        protected Category getEmptyItem() {
            return new Category();
        }

        @Override
        protected void readAdditional(Category item, String name, JsonReader reader) throws IOException {
            // Only the two extra keys are handled here; any other name passes through this method
            // without reading from the reader.
            switch (name) {
                case MAX_LOCATION_LEVEL:
                    item.mMaxLocationLevel = reader.nextInt();
                    break;
                case FLAGS:
                    reader.beginArray();
                    while (reader.peek() != JsonToken.END_ARRAY)
                    {
                        // Flags are appended to the item's list, which getEmptyItem starts empty;
                        // e.g. "flgs":["HiddenOnBuySide"] makes hiddenForSearch return true.
                        item.mFlags.add(reader.nextString());
                    }
                    reader.endArray();
                    break;
            }
        }

        @Override
        protected void writeAdditional(JsonWriter jsonWriter, Category category) throws IOException {
            // Both keys are always written, with an empty array when there are no flags, so
            // writing and reading back gives the same flags in the same order.
            jsonWriter.name(MAX_LOCATION_LEVEL);
            jsonWriter.value(category.mMaxLocationLevel);

            jsonWriter.name(FLAGS);
            jsonWriter.beginArray();
            for (String flag: category.mFlags)
            {
                jsonWriter.value(flag);
            }

            jsonWriter.endArray();
        }
    }

    @Override
    public String toString() {
        // Leaves out flags, children and parent, so two categories with equal strings can still be
        // unequal.
        return new StringBuilder().
                append("id=").append(mId == null ? "<null>" : mId).
                append("; name=").append(mName == null ? "<null>" : mName).
                append("; idName=").append(mIdName == null ? "<null>" : mIdName).
                append("; maxLocationLevel=").append(mMaxLocationLevel).toString();
    }
}
