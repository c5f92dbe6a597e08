/*
 * A horizontally scrolling row of brand buttons driven by a BrandFilter presenter. setBrands
 * passes the category, parameter name and brand names to the presenter, which builds the row
 * through clearBrands and showBrandOption. Each button carries its BrandItem as its tag and slides
 * in through BrandButtonLayoutListener. A click passes that tag to presenter.applyBrandOption, and
 * the resulting parameters are posted on the default EventBus as a SearchParametersHolder.
 */
package com.ebay.app.search.browse.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.category.landing.event.SearchParametersHolder;
import com.ebay.app.home.widget.presenter.BrandFilter;
import com.ebay.app.category.landing.model.BrandItem;
import com.ebay.app.search.models.SearchParameters;
import com.drarotor.android.beta.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TopBrandsSelectionView extends HorizontalScrollView
        implements View.OnClickListener, BrandFilter.BrandFilterView {

    private String categoryId;
    private String searchParameterName;
    private BrandFilter presenter;

    /**
     * Package-private so BrandButtonLayoutListener can read its width for the slide-in offset.
     */
    LinearLayout buttonContainer;

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.top_brands_selection_view, this, true);
        setHorizontalScrollBarEnabled(false);
        buttonContainer = (LinearLayout) findViewById(R.id.button_container);

        presenter = new BrandFilter(this);
    }

    private TextView createBrandButton(BrandItem brandItem) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with the container as parent but not attached, so the button gets
        // LinearLayout.LayoutParams; the cast in showBrandOption relies on this.
        TextView button = (TextView) inflater.inflate(R.layout.top_brand_button, buttonContainer, false);
        button.setTag(brandItem);
        button.setOnClickListener(this);
        return button;
    }

    public TopBrandsSelectionView(Context context) {
        super(context);
        initView(context);
    }

    public TopBrandsSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopBrandsSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setBrands(String categoryId, String parameterName, List<String> brands) {

        // The parameter name is stored before refreshBrands, but categoryId is stored after it.
        // While the presenter refreshes, getCategoryId still returns the previous value, or null
        // on the first call.
        searchParameterName = parameterName;
        presenter.refreshBrands(categoryId, parameterName, brands);
        this.categoryId = categoryId;
    }

    @Override
    public void onClick(View view) {
        BrandItem tag = (BrandItem) view.getTag();

        // Clicks on views without a BrandItem tag are ignored.
        if (tag != null) {
            presenter.applyBrandOption(tag);
        }
    }

    @Override
    public void clearBrands() {
        buttonContainer.removeAllViews();
    }

    @Override
    public void showBrandOption(BrandItem brandItem) {

        TextView brandButton = createBrandButton(brandItem);
        brandButton.setText(brandItem.getLabel());
        // Only buttons after the first get a left margin, so there is a gap between buttons but
        // none before the first.
        if (buttonContainer.getChildCount() > 0) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) brandButton.getLayoutParams();
            lp.setMargins(getResources()
                          .getDimensionPixelSize(R.dimen.top_brand_button_margin), 0, 0, 0);
            brandButton.setLayoutParams(lp);
        }
        buttonContainer.addView(brandButton);

        ViewTreeObserver observer = brandButton.getViewTreeObserver();
        // Registered on the new button's observer, so each button runs its own one-time slide-in
        // after its first layout.
        observer.addOnGlobalLayoutListener(new BrandButtonLayoutListener(this, brandButton));
    }

    @Override
    public void showSearchParameters(SearchParameters searchParameters) {
        EventBus.getDefault().post(new SearchParametersHolder(searchParameters));
    }

    @Override
    public int getBrandViewCount() {
        // The count covers only the buttons currently in the container, which clearBrands resets
        // to zero.
        return buttonContainer.getChildCount();
    }

    @Override
    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public String getSearchParameterName() {
        return searchParameterName;
    }
}
