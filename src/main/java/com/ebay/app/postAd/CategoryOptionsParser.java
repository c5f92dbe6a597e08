package com.ebay.app.postAd;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses a comma-separated list of categories.
 */
public class CategoryOptionsParser {
    private static final Pattern categoryPattern = Pattern.compile("category([0-9]+)\\{(.*)\\}");

    /**
     * Parse the category list.
     * <p/>
     * Items have the form category2000{000/100/200/300}; other items are returned as plain categories.
     *
     * @param categoryItems    comma-separated category items.
     * @param outputAttributes a map where the sub-categories of each matching item are stored under its category number.
     * @return the items that do not have the sub-category form
     */
    public String[] parseCategories(String categoryItems, Map<String, String[]> outputAttributes) {
        // Null or empty input returns an empty array and leaves the map untouched.
        if (TextUtils.isEmpty(categoryItems)) {
            return new String[0];
        }

        List<String> categories = new ArrayList<>();
        // Items are not trimmed, so " category2000{...}" with a leading space does not match and
        // is returned as a plain category.
        String[] categoryItemsSplit = categoryItems.split(",");
        for (String category : categoryItemsSplit) {
            Matcher matcher = categoryPattern.matcher(category);
            if (matcher.matches()) {
                String parent = matcher.group(1);
                // For "category2000{000/100}", the key is "2000" and the values are ["000",
                // "100"]. A later item with the same number replaces the earlier one.
                // "category5{}" stores [""], and trailing empty parts such as "a/b/" are dropped.
                String[] subCategories = matcher.group(2).split("/");
                // Store the sub-categories under the parent category number.
                outputAttributes.put(parent, subCategories);
            } else {
                // For "food,category2000{000/100},cars" the result is ["food", "cars"].
                categories.add(category);
            }
        }

        return categories.toArray(new String[categories.size()]);
    }


}
