package com.ebay.app.search.map.activities;

import com.ebay.app.common.adDetails.activities.AdDetailsBaseActivity;

/**
 * The page of the one ad picked on the map; it goes back to the map.
 */
public class MapSingleAdDetailsActivity extends AdDetailsBaseActivity {

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected String getGaEventCategoryForZoomImage() {
        return "MapVIPGallery";
    }

    @Override
    protected String getPageName() {
        return "MapVIP";
    }
}
