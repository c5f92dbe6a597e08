/*
 * Landing-screen widget reporting type CAR_TYPE that carries a query, a list of makes, a title and
 * a count. All four are fixed by the constructor and read through getters. The constructor takes
 * the count first, before the query.
 */
package com.ebay.app.category.landing.widget;

import com.ebay.app.home.models.LandingScreenWidget;

import java.util.List;

public class CarTypeWidget extends BaseLandingWidget {

    private String query;
    private List<String> makes;
    private String title;
    private int count;

    public CarTypeWidget(int count, String query, List<String> makes, String title) {
        this.query = query;
        this.makes = makes;
        this.title = title;
        this.count = count;
    }

    @Override
    public LandingScreenWidget.WidgetType getWidgetType() {
        return LandingScreenWidget.WidgetType.CAR_TYPE;
    }

    public String getQuery() {
        return query;
    }

    public List<String> getMakes() {
        return makes;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }
}
