/*
 * Turns the raw category list from the API into a tree of Category objects under an All Ads root.
 * mapFromRaw picks or builds the root, then toCategory recurses over the children, copying flags
 * and parsing location levels. isExcluded drops configured ids, and drops the freebie id when
 * freebies are off. When freebies are on, a freebie child is appended to the root after mapping.
 */
package com.ebay.app.category;

import android.text.TextUtils;

import app.logging.AppLog;
import com.ebay.app.api.ModelMapper;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.categories.models.RawCapiCategory;
import com.ebay.app.common.categories.models.RawCapiCategoryList;
import com.ebay.app.common.categories.models.RawCategoryFlag;
import com.ebay.app.common.categories.models.RawCategoryFlags;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.ResourceProvider;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryMapper implements ModelMapper<Category, RawCapiCategoryList> {
    private static final String TAG = AppLog.tagFor(CategoryMapper.class);
    private final AppConfig config;
    private final ResourceProvider resources;

    public CategoryMapper() {
        this(AppConfig.getInstance(), CoreApplication.getInstance());
    }

    public CategoryMapper(AppConfig config, ResourceProvider resources) {
        this.config = config;
        this.resources = resources;
    }

    @Override
    public Category mapFromRaw(RawCapiCategoryList list) {
        // Null input or a null top list gives null, not an empty tree.
        if(list == null || list.topCategories == null) {
            return null;
        }

        RawCapiCategory parent;
        // Example: a single top category with id "1" becomes the root itself, keeping its id and
        // children but renamed All Ads. Three top categories instead go under a new node with id
        // "0".
        if (list.topCategories.size() == 1) {
            // The root category has only 1 child, so use it as the root
            parent = list.topCategories.get(0);
            // This overwrites the name on the raw object itself, so the caller's list is changed
            // too.
            parent.mName = resources.getString(R.string.AllAds);

        } else {
            // The root category has more than 1 child.
            // So create a fake parent with id = 0 and add all top categories as the children.
            parent = new RawCapiCategory("0");
            parent.mName = resources.getString(R.string.AllAds);
            parent.mIdName = resources.getString(R.string.AllAds);
            parent.mChildCategories = list.topCategories;
        }

        Category rootCategory = toCategory(parent, null);
        if(config.isFreebieEnabled()) {
            // Added after the recursion, so the exclusion rules never see it; the node has id
            // "55555", an empty id name and level -1.
            rootCategory.getChildren().add(new Category(rootCategory, "55555", resources.getString(R.string.freebie), "", -1));
        }
        return rootCategory;
    }

    private Category toCategory(RawCapiCategory rawCategory, Category parentCategory) {
        Category category = new Category(parentCategory, rawCategory.mId, rawCategory.mName, rawCategory.mIdName, parseLocationLevel(rawCategory.maxLocationLevel));
        RawCategoryFlags flags = rawCategory.mFlags;
        if(flags != null) {
            List<RawCategoryFlag> rawFlags = flags.mList;
            if(rawFlags != null) {
                for (RawCategoryFlag rawFlag : rawFlags) {
                    category.addFlag(rawFlag.flag);
                }
            }
        }
        List<Category> children = new ArrayList<>();

        List<RawCapiCategory> capiChildren = rawCategory.mChildCategories;
        if(capiChildren != null) {
            for (RawCapiCategory capiChild : capiChildren) {
                // An excluded child is skipped together with its whole subtree.
                if (isExcluded(capiChild)) {
                    continue;
                }
                children.add(toCategory(capiChild, category));
            }
        }
        // Children are set even when none remain, so every node gets a list and never a null one.
        category.setChildItems(children);
        return category;
    }

    private boolean isExcluded(RawCapiCategory category) {
        return isFreebieHidden(category) || config.getExcludedCategoryIds().contains(category.mId);
    }

    private boolean isFreebieHidden(RawCapiCategory category) {
        return !config.isFreebieEnabled() && "55555".equals(category.mId);
    }

    /**
     * Null, empty or non-numeric text gives -1; for example "3" gives 3 and "abc" gives -1.
     */
    private int parseLocationLevel(String level) {
        int convertedLevel = -1;
        if(!TextUtils.isEmpty(level)) {
            try {
                convertedLevel = Integer.parseInt(level);
            } catch(NumberFormatException ex) {
            }
        }
        return convertedLevel;
    }
}
