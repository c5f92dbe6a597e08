package com.ebay.app.home.adapters.viewHolders;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder for all card items displayed in the landing recycler view.
 */
public abstract class BaseLandingViewHolder extends RecyclerView.ViewHolder {
    public BaseLandingViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * @return the resources of the item view
     */
    public Resources getResourceSafe() {
        return itemView.getResources();
    }

    public String getString(int res) {
        return getResourceSafe().getString(res);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public boolean canSwipe() {
        return false;
    }

    public void onViewRecycled() { }

    public void onDetach() { }

    public void onViewAttachedToWindow() { }

    public boolean onFailedToRecycleView() {
        return false;
    }
}
