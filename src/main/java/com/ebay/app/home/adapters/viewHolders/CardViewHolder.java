/*
 * Binds a generic home card from a RecyclerWidget: the title, a suffix taken from the widget's
 * analytics key, a nested list and an optional view all link. Subclasses can point the nested list
 * and the view all link at other view ids by overriding the two id getters, which the constructor
 * calls. The nested list keeps its current CardViewConfig in its view tag, so rebinding with an
 * equal config leaves the list and its adapter untouched.
 */
package com.ebay.app.home.adapters.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.homefeed.sections.CardViewConfig;
import com.ebay.app.home.models.RecyclerWidget;
import com.drarotor.android.beta.R;

/**
 * Card with a title, a title suffix, a recycler view and a "view all" link,
 * all bound from the widget definition.
 */

public class CardViewHolder extends WidgetViewHolder<RecyclerWidget> {
    protected TextView titleView;
    protected TextView titleSuffixView;
    protected ImageView overflowMenu;
    protected RecyclerView recyclerView;
    protected TextView viewAllView;

    public CardViewHolder(View itemView) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.card_title_text);
        titleSuffixView  = (TextView) itemView.findViewById(R.id.card_title_suffix_text);
        overflowMenu = (ImageView) itemView.findViewById(R.id.card_overflow_menu);
        // The constructor calls this getter, so an override must not depend on subclass fields,
        // which are not yet set at this point.
        recyclerView = (RecyclerView)itemView.findViewById(getRecyclerViewId());
        viewAllView = (TextView)itemView.findViewById(getViewAllId());
    }

    public void setTitleSuffix(String suffixText) {
        if (titleSuffixView != null) {
            titleSuffixView.setText(suffixText);
            titleSuffixView.requestLayout();
        }
    }

    @Override
    public void bindModel(RecyclerWidget model) {
        setTitleSuffix(model.getAnalyticsKey());
        setTitle(model.getTitle(getContext()));
        bindRecyclerView(model);
        bindViewAll(model);
    }

    public void bindViewAll(RecyclerWidget model) {
        if (null != viewAllView) {
            viewAllView.setText(model.getViewAllText(getContext()));
            viewAllView.setVisibility(View.VISIBLE);
            viewAllView.setOnClickListener(v -> model.openViewAll(v.getContext()));
        }
    }


    public void setTitle(String title) {
        if (null != titleView) {
            titleView.setText(title);
            titleView.requestLayout();
        }
    }

    protected void bindRecyclerView(RecyclerWidget model) {
        CardViewConfig config = model.createDataProvider(getContext());
        // Comparing with the tag skips the whole setup when an equal config is bound again. On the
        // first bind the tag is null, so the equality fails.
        if (!config.equals(recyclerView.getTag())){
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(config.getLayoutManager());

            recyclerView.setItemAnimator(config.getItemAnimator());

            // The previous config is read back from the tag so its decoration can be removed
            // before the new one is added. Without this, decorations would pile up across rebinds.
            CardViewConfig oldConfig = (CardViewConfig) recyclerView.getTag();
            if (null != oldConfig) {
                recyclerView.removeItemDecoration(oldConfig.getItemDecoration());
            }

            RecyclerView.ItemDecoration itemDecoration = config.getItemDecoration();
            if (null != itemDecoration) {
                recyclerView.addItemDecoration(itemDecoration);
            }
            recyclerView.setAdapter(model.createRecyclerAdapter(getContext()));
            int [] padding = config.getPadding();
            // The padding array is read in left, top, right, bottom order, so it must hold at
            // least four values.
            recyclerView.setPadding(padding[0], padding[1], padding[2], padding[3]);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setTag(config);
        }
    }

    protected int getRecyclerViewId() {
        return R.id.card_recycler_view;
    }

    protected int getViewAllId() {
        return R.id.card_view_all;
    }
}
