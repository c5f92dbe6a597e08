/*
 * Card holder that shows a top brands panel and a price range panel under two tabs and animates
 * between them. Binding hands the FindCarsWidget to an AttributeOptionsPresenter, which calls back
 * through showTopBrands and showPriceRange. Tab selections reach animateSwitch through
 * TabSelectedListener. That method resizes tabContainer through HeightUpdateListener and settles
 * visibility in TabSwitchAnimationListener. These helpers read the package-private view fields
 * directly, so those fields must stay set after construction.
 */
package com.ebay.app.category.landing.holder;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.ebay.app.search.attributes.presenters.AttributeOptionsPresenter;
import com.ebay.app.category.landing.widget.FindCarsWidget;
import com.ebay.app.search.browse.views.PriceRangeSelectionView;
import com.ebay.app.search.browse.views.TopBrandsSelectionView;
import com.google.android.material.tabs.TabLayout;
import com.drarotor.android.beta.R;

import java.util.List;

import app.logging.AppLog;

public class AdvancedSearchViewHolder extends CardViewHolder<FindCarsWidget> implements AttributeOptionsPresenter.OptionsView {

    TopBrandsSelectionView topBrandsView;
    PriceRangeSelectionView priceRangeView;
    private TabLayout tabLayout;
    FrameLayout tabContainer;
    View topBrandsContainer;
    View progressBar;

    private static final String logTag = AppLog.tagFor(AdvancedSearchViewHolder.class);
    private View advancedSearchButton;


    /**
     * Field initialisers run before the constructor body, so the presenter exists for every bind;
     * it keeps this holder as its view.
     */
    private AttributeOptionsPresenter presenter = new AttributeOptionsPresenter(this);

    public AdvancedSearchViewHolder(View itemView) {
        super(itemView);
        advancedSearchButton = itemView.findViewById(R.id.advanced_search);
        advancedSearchButton.setOnClickListener(new AdvancedSearchClickListener(this));
        topBrandsView = itemView.findViewById(R.id.top_brands_selection_view);
        priceRangeView = itemView.findViewById(R.id.price_range_selection_view);
        tabLayout = itemView.findViewById(R.id.find_cars_tab_layout);
        tabContainer = itemView.findViewById(R.id.tab_container);
        topBrandsContainer = itemView.findViewById(R.id.top_brands_container);
        progressBar = itemView.findViewById(R.id.progress_bar);

        // Only tab selection changes trigger a switch; the panel shown before any selection is
        // whatever the layout declares.
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
    }

    private ValueAnimator.AnimatorUpdateListener createHeightUpdater() {
        return new HeightUpdateListener(this);
    }

    final void animateSwitch(final View hideView, final View showView) {
        // Measuring with the container's current width fixed and its height unspecified gives each
        // view's natural height at that width. For example, 300 for the container and 180 for the
        // incoming panel become the animator's start and end heights.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(tabContainer.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tabContainer.measure(widthSpec, heightSpec);
        showView.measure(widthSpec, heightSpec);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(tabContainer.getMeasuredHeight(), showView.getMeasuredHeight());
        valueAnimator.setDuration(200);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(createHeightUpdater());
        valueAnimator.addListener(new TabSwitchAnimationListener(this, showView, hideView));
        valueAnimator.start();
        // The incoming panel starts transparent but visible, so it fades in over the same 200 ms
        // as the height change; ViewPropertyAnimator starts on its own without start().
        showView.setAlpha(0);
        showView.setVisibility(View.VISIBLE);
        showView.animate().alpha(1f).setDuration(200);
        hideView.animate().alpha(0f).setDuration(200);
    }

    @Override
    public void bind(FindCarsWidget data) {
        presenter.bind(data);
    }

    @Override
    public void showTopBrands(String attributeId, String attributeName, List<String> topBrands) {
        // Posting defers the change to the view's message queue on the UI thread; showPriceRange
        // below configures its view directly on the calling thread.
        topBrandsView.post(new ShowTopBrandsRunnable(this, attributeId, attributeName, topBrands));
    }

    @Override
    public void showPriceRange(String attributeId, int minPrice, int averagePrice, int maxPrice, int increment) {
        priceRangeView.configure(attributeId, minPrice, averagePrice, maxPrice, increment);
    }
}
