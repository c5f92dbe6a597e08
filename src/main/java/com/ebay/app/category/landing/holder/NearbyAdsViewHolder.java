/*
 * Card holder for the nearby-ads widget. bind sets the title, configures the RecyclerView from the
 * widget's StripeCardConfig, hands the widget's state to a LandingScreenPresenter, and wires the
 * View All and location buttons. The loading, ready, skip and error callbacks each set the
 * recycler, progress bar and error text so that exactly one of the three is visible.
 */
package com.ebay.app.category.landing.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.home.widget.presenter.LandingScreenPresenter;
import com.ebay.app.category.landing.widget.NearLocationWidget;
import com.ebay.app.homefeed.sections.CardViewConfig;
import com.ebay.app.homefeed.sections.StripeCardConfig;
import com.drarotor.android.beta.R;

public class NearbyAdsViewHolder extends CardViewHolder<NearLocationWidget> implements LandingScreenPresenter.LandingScreenListener {

    private TextView titleView;

    private ImageView locationButton;

    private RecyclerView recyclerView;

    private RelativeLayout progressBar;

    private TextView errorText;

    private LandingScreenPresenter presenter;

    private TextView viewAllButton;

    public NearbyAdsViewHolder(View itemView) {
        super(itemView);
        // The presenter keeps this holder as its listener.
        presenter = new LandingScreenPresenter(this);
        titleView = itemView.findViewById(R.id.card_title_text);
        locationButton = itemView.findViewById(R.id.card_location_select_button);
        recyclerView = itemView.findViewById(R.id.card_recycler_view);
        progressBar = itemView.findViewById(R.id.placeholder_progress_bar);
        errorText = itemView.findViewById(R.id.card_error_text);
        viewAllButton = itemView.findViewById(R.id.card_view_all);
    }

    private void loadCards(NearLocationWidget data) {
        presenter.showState(data.getState());
    }

    private void setupRecycler(NearLocationWidget data) {
        StripeCardConfig config = data.getAdapterProvider(getContext());
        // The recycler's tag holds the last applied config, so rebinding with an equal config
        // skips all setup below, including replacing the adapter.
        if (!config.equals(recyclerView.getTag())) {
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(config.getLayoutManager());
            recyclerView.setItemAnimator(config.getItemAnimator());
            // The earlier decoration is removed before the new one is added; otherwise decorations
            // pile up and their offsets add up across rebinds.
            CardViewConfig previousConfig = (CardViewConfig) recyclerView.getTag();
            if (previousConfig != null) {
                recyclerView.removeItemDecoration(previousConfig.getItemDecoration());
            }
            RecyclerView.ItemDecoration decoration = config.getItemDecoration();
            if (decoration != null) {
                recyclerView.addItemDecoration(decoration);
            }
            recyclerView.setAdapter(data.getAdapter(getContext()));
            int[] padding = config.getPadding();
            // getPadding must hold at least four values, read as left, top, right, bottom; for
            // example, {16, 0, 16, 8} gives 16 px on each side and 8 px at the bottom.
            recyclerView.setPadding(padding[0], padding[1], padding[2], padding[3]);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Saving the config last marks this setup as done for the equality check above.
            recyclerView.setTag(config);
        }
    }

    private void setupLocationButton(NearLocationWidget data) {
        locationButton.setVisibility(View.VISIBLE);
        // The button is made visible on every bind, and its listener comes from the widget.
        locationButton.setOnClickListener(data.getClickListener());
    }

    @Override
    public void showLoading() {
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
    }

    @Override
    public void showSkip() {
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        // Skip shows a no-results message in the error text, while showError uses a separate error
        // string.
        errorText.setText(getResourceSafe().getText(R.string.CategoryLandingNearbyAdsNoResults));
    }

    public void showViewAll(NearLocationWidget data) {
        // findViewById returns null when the layout lacks this id, so layouts without a View All
        // button still bind.
        if (viewAllButton != null) {
            viewAllButton.setText(data.getViewAllText(getContext()));
            viewAllButton.setVisibility(View.VISIBLE);
            viewAllButton.setOnClickListener(new CardViewAllClickListener(this, data));
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
            titleView.requestLayout();
        }
    }

    @Override
    public void showReady() {
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
    }

    @Override
    public void bind(NearLocationWidget data) {
        setTitle(data.getTitleText(getContext()));
        setupRecycler(data);
        loadCards(data);
        showViewAll(data);
        setupLocationButton(data);
    }

    @Override
    public void showError() {
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(getResourceSafe().getText(R.string.CategoryLandingNearbyAdsError));
    }
}
