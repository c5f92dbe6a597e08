package com.ebay.app.home.models;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.homefeed.sections.CardViewConfig;

/**
 * A card with a title, a recycler view of items and a "view all" link.
 */
public abstract class RecyclerWidget extends ContentWidget {

    public String getAnalyticsKey() {
        return "";
    }

    public abstract String getTitle(Context context);

    public abstract String getViewAllText(Context context);

    public abstract void openViewAll(Context context);

    public abstract CardViewConfig createDataProvider(Context context);

    public abstract RecyclerView.Adapter createRecyclerAdapter(Context context);
}
