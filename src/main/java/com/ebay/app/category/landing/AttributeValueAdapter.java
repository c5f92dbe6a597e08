/*
 * Fills a grid with one cell per attribute value, each showing a display label and an icon.
 * getView reuses recycled cells through a holder stored as the view's tag. Each bind attaches a
 * click listener that calls back into applyAttributeSearch. That method builds search parameters
 * from the category, the clicked attribute value and the locally stored location ids, then posts
 * them on the default EventBus.
 */
package com.ebay.app.category.landing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.utils.DefaultSearchAttributeValueIconProvider;
import com.ebay.app.search.cache.SearchMetaDataCache;
import com.ebay.app.category.landing.event.SearchParametersHolder;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.drarotor.android.beta.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AttributeValueAdapter extends BaseAdapter {

    private String categoryId;
    private String attributeName;
    /**
     * Held by reference, not copied; it must be non-null because getCount calls size() on it.
     */
    private List<String> values;
    private Context context;
    private DefaultSearchAttributeValueIconProvider iconProvider;
    /**
     * Used only to turn a raw value into its display label for this category and attribute.
     */
    private SearchMetaDataCache labelFormatter;

    public AttributeValueAdapter(Context context, String categoryId, String attributeName, List<String> values) {
        this.context = context;
        this.categoryId = categoryId;
        this.attributeName = attributeName;
        this.values = values;
        iconProvider = AppConfig.getInstance().getSearchAttributeValueIconProvider();
        labelFormatter = SearchMetaDataCache.getInstance();
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public String getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they stay stable only while the list order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttributeValueViewHolder viewHolder;
        // A new cell is inflated and its child views looked up once; recycled cells reuse the
        // holder stored as their tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.category_landing_screen_widget_browse_by_attribute_grid_item, parent, false /* attachToRoot */);
            viewHolder = new AttributeValueViewHolder();
            viewHolder.label = (TextView) convertView.findViewById(R.id.grid_item_label);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.grid_item_image);
            viewHolder.container = convertView.findViewById(R.id.grid_item_container);
            viewHolder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AttributeValueViewHolder) convertView.getTag();
        }
        final String value = getItem(position);
        String valueLabel = labelFormatter.getValueLabel(categoryId, attributeName, value);
        viewHolder.label.setText(valueLabel);
        viewHolder.image.setImageDrawable(iconProvider.getImage(getItem(position)));
        // A fresh listener is set on every bind, so a recycled cell searches for the value now at
        // its position rather than the one it showed before.
        viewHolder.container.setOnClickListener(new AttributeClickListener(this, value));
        return convertView;
    }

    final void applyAttributeSearch(String attributeValue) {
        // The search is scoped to this adapter's category plus exactly one attribute filter, with
        // location ids read from the local location cache at click time.
        SearchParameters parameters = new SearchParametersFactory.Builder()
                .setCategoryId(categoryId)
                .addAttribute(attributeName, attributeValue)
                .setLocationIds(LocationCache.getInstance().loadFromLocal())
                .build();
        EventBus.getDefault().post(new SearchParametersHolder(parameters));
    }

    public class AttributeValueViewHolder {

        TextView label;
        ImageView image;
        View container;
    }
}
