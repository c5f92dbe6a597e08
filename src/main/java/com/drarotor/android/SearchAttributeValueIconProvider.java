/*
 * Shares one eagerly built provider that registers drawable icons for vehicle body-style attribute
 * values through the inherited put.
 */
package com.drarotor.android;

import com.ebay.app.common.utils.DefaultSearchAttributeValueIconProvider;
import com.drarotor.android.beta.R;

public class SearchAttributeValueIconProvider extends DefaultSearchAttributeValueIconProvider {
    private static SearchAttributeValueIconProvider instance = new SearchAttributeValueIconProvider();

    static SearchAttributeValueIconProvider getGumtreeUK() {
        return instance;
    }

    /**
     * Keys are the attribute value strings exactly as written here, and some point to icons named
     * differently, for example "saloon" to the sedan icon and "pick_up" to the ute icon.
     */
    private SearchAttributeValueIconProvider() {
        put("coupe", R.drawable.ic_car_coupe);
        put("saloon", R.drawable.ic_car_sedan);
        put("hatchback", R.drawable.ic_car_hatch);
        put("convertible", R.drawable.ic_car_convertible);
        put("light_4x4_utility", R.drawable.ic_car_suv);
        put("pick_up", R.drawable.ic_car_ute);
        put("5_door_hatchback", R.drawable.ic_car_wagon);
        put("mpv", R.drawable.ic_car_bus);
        put("panel_van", R.drawable.ic_car_van);
    }
}
