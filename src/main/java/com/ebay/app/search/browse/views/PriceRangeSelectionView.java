/*
 * A vertical price picker with a range seek bar, a range label and a show-results button, whose
 * logic lives in a PriceRangeFilter presenter. configure stores the category and price bounds,
 * then has the presenter set up the slider through the view's setters. Each seek-bar change goes
 * to the presenter, which writes the label back through setRangeText. A button click reaches
 * presenter.applyPriceFilter through PriceRangeClickListener. The presenter returns parameters via
 * applySearchParameters, which posts them on the default EventBus as a SearchParametersHolder.
 */
package com.ebay.app.search.browse.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.category.landing.event.SearchParametersHolder;
import com.ebay.app.common.widgets.RangeSeekBar;
import com.ebay.app.home.widget.presenter.PriceRangeFilter;
import com.ebay.app.search.models.SearchParameters;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;

public class PriceRangeSelectionView extends LinearLayout
        implements PriceRangeFilter.PriceRangeView, RangeSeekBar.RangeChangedListener {

    /**
     * These are the price bounds passed to configure and returned by getMinPrice and getMaxPrice.
     * They are kept apart from the seek bar's current bounds and selections.
     */
    private int minPrice;
    private int maxPrice;
    private String categoryId;

    TextView rangeText;
    RangeSeekBar rangeSeekBar;
    Button showResultsButton;
    /**
     * Package-private so PriceRangeClickListener can reach it.
     */
    PriceRangeFilter presenter;

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.price_range_selection_view, this, true);
        rangeText = (TextView) findViewById(R.id.price_range);
        showResultsButton = (Button) findViewById(R.id.show_results);
        rangeSeekBar = (RangeSeekBar) findViewById(R.id.price_range_seekbar);
        // From here on, seek-bar changes go to onRangeChanged and then to the presenter.
        rangeSeekBar.setRangeChangedListener(this);

        presenter = new PriceRangeFilter(this);

        showResultsButton.setOnClickListener(new PriceRangeClickListener(this));
    }

    public PriceRangeSelectionView(Context context) {
        super(context);
        initView(context);
    }

    public PriceRangeSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PriceRangeSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void configure(String categoryId, int minPrice, int selectedMinPrice, int maxPrice,
            int selectedMaxPrice) {
        // Fields are assigned before setupSlider, so any getter the presenter calls during setup
        // already returns the new category and bounds.
        this.categoryId = categoryId;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        presenter.setupSlider(minPrice, selectedMinPrice, maxPrice, selectedMaxPrice);
    }

    @Override
    public void onRangeChanged(int minPrice, int maxPrice) {
        presenter.updateRangeText(minPrice, maxPrice);
    }

    @Override
    public void setRangeText(String range) {
        rangeText.setText(range);
    }

    @Override
    public void setSliderBounds(int min, int max) {
        rangeSeekBar.setMinValue(min);
        rangeSeekBar.setMaxValue(max);
    }

    @Override
    public int getMinValue() { return rangeSeekBar.getMinValue(); }

    @Override
    public int getMaxValue() { return rangeSeekBar.getMaxValue(); }

    @Override
    public int getMinSelectedValue() { return rangeSeekBar.getMinSelectedValue(); }

    @Override
    public void setMinSelected(int min) { rangeSeekBar.setMinSelectedValue(min); }

    @Override
    public int getMaxSelectedValue() { return rangeSeekBar.getMaxSelectedValue(); }

    @Override
    public void setMaxSelected(int max) { rangeSeekBar.setMaxSelectedValue(max); }

    @Override
    public int getMinPrice() { return minPrice; }

    @Override
    public int getMaxPrice() { return maxPrice; }

    @Override
    public String getCategoryId() { return categoryId; }

    @Override
    public void applySearchParameters(SearchParameters searchParameters) {
        // Posted on the default bus, so any subscriber to SearchParametersHolder receives the
        // filtered parameters.
        EventBus.getDefault().post(new SearchParametersHolder(searchParameters));
    }
}
