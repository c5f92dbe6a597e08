/*
 * Lists categories as rows, each with an icon, a display name and a formatted result count. A
 * holder is created once per inflated row and rebinds whenever the row is reused. The count comes
 * from the search histogram cache, looked up with the adapter's fixed search parameters.
 */
package com.ebay.app.category.landing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.exceptions.SearchHistogramNotLoadedException;
import com.ebay.app.common.utils.DefaultCategoryIconProvider;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.search.cache.SearchHistogramCache;
import com.ebay.app.search.models.SearchParameters;
import com.drarotor.android.beta.R;

import java.text.NumberFormat;
import java.util.List;

public class CategoryListAdapter extends ArrayAdapter<Category> {

    private final SearchParameters searchParameters;
    private LayoutInflater inflater;


    public CategoryListAdapter(Context context, List<Category> categories, SearchParameters searchParameters)
    {
        // The resource id -1 is never used, because getView inflates browse_row itself.
        super(context, -1, categories);

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.searchParameters = searchParameters;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CategoryViewHolder holder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.browse_row, parent, false);
            holder = new CategoryViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        holder.bind(getItem(position));
        return convertView;
    }

    /**
     * Caches the row's child views and the category icon provider, so bind only has to set
     * content.
     */
    private class CategoryViewHolder {

        private View rowView;
        private ImageView icon;
        private TextView title;
        private TextView childCount;
        private DefaultCategoryIconProvider iconProvider;

        public CategoryViewHolder(View view)
        {
            rowView = view;
            icon = (ImageView) rowView.findViewById(R.id.row_icon);
            title = (TextView) rowView.findViewById(R.id.title);
            childCount = (TextView) rowView.findViewById(R.id.child_count);
            childCount.setVisibility(View.VISIBLE);
            iconProvider = DefaultCategoryIconProvider.get();
        }

        public void bind(Category category) {

            String categoryId = category.getId();
            String categoryIdName = category.getIdName();
            String categoryName = category.getName();
            // -1 stands for an unknown count. It stays -1 when the histogram has not been loaded,
            // and the row then shows no number.
            int count = -1;
            try {
                count = SearchHistogramCache.getInstance().getCount(searchParameters, categoryId);
            } catch (SearchHistogramNotLoadedException ex) {
                // Eat the exception
            }

            ViewUtils.setNameIdText(title, FormatUtils.getUserDisplayName(categoryId, categoryName), categoryIdName);
            // Stores the category id on the row view under the R.id.category key, where
            // getTag(R.id.category) can read it later.
            rowView.setTag(R.id.category, categoryId);

            // A category icon is shown only when the provider has one for this id and
            // isL2Category() is false; every other case gets the placeholder drawable.
            if (iconProvider.containsKey(categoryId) && !category.isL2Category()) {
                icon.setImageDrawable(iconProvider.getIcon(categoryId));
            } else {
                icon.setImageResource(R.drawable.category_dummy);
            }
            icon.setVisibility(View.VISIBLE);
            // Zero and the unknown value -1 both blank the text. Positive counts are grouped for
            // the default locale, e.g. 12345 becomes "12,345" in an English locale.
            if (count > 0)
                childCount.setText(NumberFormat.getInstance().format(count));
            else
                childCount.setText("");
        }
    }
}
