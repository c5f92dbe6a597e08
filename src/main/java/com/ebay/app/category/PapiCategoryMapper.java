/*
 * Builds the category tree from a PAPI category response. Unlike CategoryMapper, the raw object is
 * used as the root as given, keeping its own id and localized name. toCategory recurses over the
 * children with the same exclusion rules, and a freebie child is appended to the root when
 * freebies are enabled.
 */
package com.ebay.app.category;

import android.text.TextUtils;

import com.ebay.app.api.ModelMapper;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.networking.papiDataModels.PapiCategory;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.ResourceProvider;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.List;

public class PapiCategoryMapper implements ModelMapper<Category, PapiCategory> {
    private final AppConfig config;
    private final ResourceProvider resources;

    public PapiCategoryMapper() {
        this(AppConfig.getInstance(), CoreApplication.getInstance());
    }

    PapiCategoryMapper(AppConfig config, ResourceProvider resources) {
        this.config = config;
        this.resources = resources;
    }

    @Override
    public Category mapFromRaw(PapiCategory raw) {
        // Null input gives null, not an empty tree.
        if (raw == null) {
            return null;
        }

        Category category = toCategory(raw, null);

        if (config.isFreebieEnabled()) {
            // Appended after the recursion, so the exclusion rules never see it; the node has id
            // "55555", an empty id name and level -1.
            category.getChildren().add(new Category(category, "55555", resources.getString(R.string.freebie), "", -1));
        }
        return category;
    }

    private Category toCategory(PapiCategory raw, Category category) {
        Category item = new Category(category, raw.id, raw.localizedName, getCategoryName(raw), parseLocationLevel(raw.maxLocationLevel));
        List<Category> children = new ArrayList<>();
        if (raw.children != null) {
            for (PapiCategory child : raw.children) {
                // An excluded child is skipped together with its whole subtree.
                if(isExcluded(child)) {
                    continue;
                }
                children.add(toCategory(child, item));
            }
        }
        item.setChildItems(children);
        return item;
    }

    /**
     * Null, empty or non-numeric text gives -1; for example "2" gives 2.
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

    private String getCategoryName(PapiCategory raw) {
        // Example: externalId "cars" gives the id name "cars"; a null or empty externalId falls
        // back to localizedName.
        return !TextUtils.isEmpty(raw.externalId) ? raw.externalId : raw.localizedName;
    }

    private boolean isFreebieHidden(PapiCategory category) {
        return !config.isFreebieEnabled() && "55555".equals(category.id);
    }

    private boolean isExcluded(PapiCategory category) {
        // A child is excluded if it is the freebie id while freebies are off, or if its id is in
        // the configured excluded set.
        return isFreebieHidden(category) || config.getExcludedCategoryIds().contains(category.id);
    }

}
