package com.ebay.app.homefeed.sections;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.utils.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * This class is used to provide the required configuration for setting up a card with content
 * <p>
 * data class include the Layout Manager used by the view, the Adapter and the Item Animators
 */
public abstract class CardViewConfig<T extends RecyclerView.ViewHolder> {
    /**
     * Held weakly so this config does not keep a context alive. getContext returns null after
     * destroy or after the context is collected.
     */
    private WeakReference<Context> mContextWeakReference;

    public CardViewConfig(Context context) {
        mContextWeakReference = new WeakReference<Context> (context);
    }

    public void destroy(){
        mContextWeakReference.clear();
    }

    public Context getContext(){
        return mContextWeakReference.get();
    }

    public int[] getPadding(){
        // Only the second and fourth entries are non-zero, at 8dp each.
        return new int[]{0, ViewUtils.dpToPx(getContext(), 8), 0, ViewUtils.dpToPx(getContext(), 8)};
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookUp(){
        // The default lookup gives every item a span of 1.
        return new GridLayoutManager.DefaultSpanSizeLookup();
    }

    public abstract RecyclerView.LayoutManager getLayoutManager();
    public abstract RecyclerView.ItemAnimator getItemAnimator();
    public abstract RecyclerView.ItemDecoration getItemDecoration();

    public abstract BaseRecyclerViewAdapter getAdapter(BaseRecyclerViewAdapter.ItemClickListener itemClickListener);
}
