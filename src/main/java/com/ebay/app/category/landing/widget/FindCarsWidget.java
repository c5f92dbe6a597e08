/*
 * Landing-screen widget reporting type FIND_CARS that carries a query, a list of makes and a
 * title, all fixed by the constructor. It has no count and no other behaviour besides its getters.
 */
package com.ebay.app.category.landing.widget;

import com.ebay.app.home.models.LandingScreenWidget;

import java.util.List;

public class FindCarsWidget extends BaseLandingWidget {

    private String query;
    private List<String> makes;
    private String title;

    public FindCarsWidget(String query, List<String> makes, String title) {
        this.query = query;
        this.makes = makes;
        this.title = title;
    }

    @Override
    public LandingScreenWidget.WidgetType getWidgetType() {
        return LandingScreenWidget.WidgetType.FIND_CARS;
    }

    public String getQuery() {
        return query;
    }

    public List<String> getMakes() {
        return makes;
    }

    public String getTitle() {
        return title;
    }
}
