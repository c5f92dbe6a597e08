package com.ebay.app.common.adapters;

import android.util.SparseBooleanArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: the items come from {@link #getDataList()}, and rows can be
 * activated (selected) one at a time or several at once, as the activation mode allows.
 */
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    public enum ActivationMode {
        NONE,
        SINGLE,
        MULTIPLE
    }

    /**
     * Clicks on the rows of a list.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongPressed(int position);
    }

    /**
     * A screen that hosts a list and handles its row clicks.
     */
    public interface BaseAdapterListener extends ItemClickListener {
    }

    private ActivationMode activationMode;
    private final SparseBooleanArray activatedPositions = new SparseBooleanArray();

    protected BaseRecyclerViewAdapter(ActivationMode activationMode) {
        this.activationMode = activationMode;
    }

    protected abstract List<T> getDataList();

    /** True while the list can grow; a loading row then follows the items. */
    protected boolean mMoreItemsAvailable;

    @Override
    public int getItemCount() {
        return getActualItemCount() + (canLoadMore() ? 1 : 0);
    }

    public boolean canLoadMore() {
        return mMoreItemsAvailable;
    }

    public void setMoreItemsAvailable(boolean moreItemsAvailable) {
        if (mMoreItemsAvailable != moreItemsAvailable) {
            mMoreItemsAvailable = moreItemsAvailable;
            notifyDataSetChanged();
        }
    }

    /** Whether the row is the chosen one of a single-choice list. */
    public boolean isSelected(int position) {
        return activationMode == ActivationMode.SINGLE && isActivated(position);
    }

    /** The number of items, without extra rows such as a loading footer. */
    public int getActualItemCount() {
        List<T> data = getDataList();
        return data == null ? 0 : data.size();
    }

    public T getItemAtPosition(int position) {
        return position >= 0 && position < getActualItemCount() ? getDataList().get(position) : null;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.itemView.setActivated(isActivated(position));
    }

    public ActivationMode getActivationMode() {
        return activationMode;
    }

    public void setActivationMode(ActivationMode activationMode) {
        this.activationMode = activationMode;
        if (activationMode == ActivationMode.NONE) {
            clearActivations();
        }
    }

    public boolean isActivated(int position) {
        return activatedPositions.get(position, false);
    }

    public void toggleActivation(int position) {
        setActivated(position, !isActivated(position));
    }

    public void setActivated(int position, boolean activated) {
        if (activationMode == ActivationMode.NONE || isActivated(position) == activated) {
            return;
        }
        if (activated && activationMode == ActivationMode.SINGLE) {
            clearActivations();
        }
        if (activated) {
            activatedPositions.put(position, true);
        } else {
            activatedPositions.delete(position);
        }
        notifyItemChanged(position);
    }

    public void clearActivations() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < activatedPositions.size(); i++) {
            positions.add(activatedPositions.keyAt(i));
        }
        activatedPositions.clear();
        for (int position : positions) {
            notifyItemChanged(position);
        }
    }

    public int getActivatedCount() {
        return activatedPositions.size();
    }

    public List<T> getActivatedItems() {
        List<T> items = new ArrayList<>();
        for (int i = 0; i < activatedPositions.size(); i++) {
            T item = getItemAtPosition(activatedPositions.keyAt(i));
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }
}
