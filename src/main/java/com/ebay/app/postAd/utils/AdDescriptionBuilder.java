package com.ebay.app.postAd.utils;

import android.content.res.Resources;

import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.userAccount.UserAccountManager;
import com.drarotor.android.beta.R;

/**
 * Builds a default ad description from the user name, category, location and current date.
 */
public class AdDescriptionBuilder {

    private CoreApplication appContext;
    private UserAccountManager userAccount;
    private CategoryCache categoryRepo;
    private LocationCache locationRepo;
    private PostDateFormatter dateFormatter;

    public AdDescriptionBuilder() {
        this(CoreApplication.getInstance(), UserAccountManager.getInstance(), CategoryCache.getInstance(), LocationCache.getInstance(), new PostDateFormatter(CoreApplication.getInstance()));
    }

    /**
     * Retrieves the location name by locationId.
     *
     * @param locationId the location id to retrieve the name for
     * @return the name (hierarchical) for the given id
     */
    private String locationName(String locationId) {
        // Only the direct parent is prepended, so a location "B" under "A" gives "A, B" however
        // deep the tree goes.
        StringBuilder builder = new StringBuilder();
        Location location = locationRepo.getLocation(locationId);
        Location parent = (Location)location.getParent();
        if (parent != null) {
            builder.append(parent.getName());
            builder.append(", ");
        }
        builder.append(location.getName());
        return builder.toString();
    }

    /*
     * Returns the category name, prefixed by its parent's name if it has one.
     */
    private String categoryName(String categoryId) {
        // Same shape as locationName: "Parent, Child", or just the name at the top level.
        StringBuilder builder = new StringBuilder();
        Category category = categoryRepo.getCategory(categoryId);
        Category parent = (Category)category.getParent();
        if (parent != null) {
            builder.append(parent.getName());
            builder.append(", ");
        }
        builder.append(category.getName());
        return builder.toString();
    }

    /*
     * Construct a smart default description:
     *
     *     - If the current user hasn't got a username, then simply builds a smart
     *       default description for the Ad, using a simple template populated with
     *       the category label and location.
     *     - Otherwise this method includes the username in the smart default
     *       description.
     *
     * The current date is appended in both cases.
     */
    public String buildDescription(Ad ad) {
        // A logged-out user, or one whose username is empty, gets the template without a username.
        String username = "";
        if (userAccount.isLoggedIn()) {
            username = userAccount.getLoggedInAsUser();
        }

        Resources res = appContext.getResources();
        String categoryName = this.categoryName(ad.getCategoryId());
        String locationName = this.locationName(ad.getLocationId());
        String description;
        if (username.isEmpty()) {
            description = res.getString(R.string.DescriptionSmartDefaultNoUsername, categoryName, locationName);
        } else {
            description = res.getString(R.string.DescriptionSmartDefaultWithUsername, username, categoryName, locationName);
        }

        // One space separates the description from the date, e.g. "<description> <long date>".
        StringBuilder date = new StringBuilder(" ");
        date.append(dateFormatter.formatCurrentDate());
        return new StringBuilder(description).append(date.toString()).toString();
    }

    protected AdDescriptionBuilder(CoreApplication appContext, UserAccountManager userAccount, CategoryCache categoryRepo, LocationCache locationRepo, PostDateFormatter dateFormatter) {
        this.appContext = appContext;
        this.userAccount = userAccount;
        this.categoryRepo = categoryRepo;
        this.locationRepo = locationRepo;
        this.dateFormatter = dateFormatter;
    }
}
