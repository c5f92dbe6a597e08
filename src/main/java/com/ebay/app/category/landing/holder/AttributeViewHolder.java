/*
 * Card holder that shows a grid of attribute values and a View All button with a listing count,
 * driven by an AttributeHistogramPresenter created with this holder as its view.
 */
package com.ebay.app.category.landing.holder;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ebay.app.search.attributes.presenters.AttributeHistogramPresenter;
import com.ebay.app.category.landing.widget.CarTypeWidget;
import com.drarotor.android.beta.R;

public class AttributeViewHolder extends CardViewHolder<CarTypeWidget> implements AttributeHistogramPresenter.AttributeView {
    GridView attributeGrid;
    TextView viewAllButton;
    CarTypeWidget attribute;
    View progressBar;
    AttributeHistogramPresenter presenter;

    private TextView titleView;


    public AttributeViewHolder(View itemView) {
        super(itemView);
        attributeGrid = itemView.findViewById(R.id.browse_attribute_container);
        titleView = itemView.findViewById(R.id.browse_attribute_value_title);
        progressBar = itemView.findViewById(R.id.progress_bar);
        viewAllButton = itemView.findViewById(R.id.view_all);
        viewAllButton.setOnClickListener(new ViewAllClickListener(this));
        presenter = new AttributeHistogramPresenter(this);
    }

    @Override
    public void showAttributes() {
        // Posted so the progress bar, grid and adapter change on the UI thread through the view's
        // queue.
        attributeGrid.post(new ShowAttributesRunnable(this));
    }

    @Override
    public void showTitle(int titleLabel) {
        // titleLabel is a string resource id, not text.
        titleView.setText(getResourceSafe().getString(titleLabel));
    }

    @Override
    public void showViewAllCount(int count) {
        viewAllButton.post(new ViewAllTextRunnable(this, count));
    }

    @Override
    public void bind(CarTypeWidget data) {
        // Stored before the presenter is bound because ShowAttributesRunnable reads this field,
        // and the presenter can call showAttributes during bind when the metadata is already
        // cached.
        this.attribute = data;
        presenter.bind(data);
    }
}
