package com.ebay.app.base;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ebay.app.cache.events.AppBarOffsetEvent;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base class for fragments that show a {@link RecyclerView} and use a {@link SwipeRefreshLayout}
 * for pull-to-refresh.
 *
 * You MUST implement:
 * {@link #setupSwipeRefreshLayout()} - to set progress
 * and OPTIONALLY:
 * {@link #setupRecyclerView()} - to configure list and adapter
 * {@link #allowSwipeRefresh()} - override for refresh
 * {@link #onClick(int)} - override for item click
 * {@link #onScrollUpToZeroPosition()} - override for scroll up
 * Action Mode - override.
 */
public abstract class BaseListFragment<Adapter extends BaseRecyclerViewAdapter> extends BaseFragment
        implements BaseRecyclerViewAdapter.ItemClickListener, ActionMode.Callback, ProgressCallbacks {

    /**
     * Bundle keys for state written in onSaveInstanceState and read back in onCreate; renaming one
     * silently drops that value on the next restore.
     */
    private static final String LIST_PROGRESS_BAR_IN_QUEUE = "listProgressBarInQueue";
    private static final String SCROLL_POSITION = "scrollPosition";
    private static final String SCROLL_OFFSET = "scrollOffset";
    private static final String APP_BAR_LAYOUT_OFFSET = "appBarLayoutOffset";

    protected ActionMode mActionMode;

    /**
     * True from the moment a show of the spinner is posted until a hide; it covers the gap before
     * the posted runnable runs, so repeated showProgressBar calls post only once.
     */
    private boolean mIsProgressBarInQueueToBeRefreshed = false;

    /**
     * Position of the top visible item in the recycler view,
     * there can be possibly hidden items in an overflowing vertical layout.
     */
    protected int mScrollPosition = 0;
    /**
     * Top of the first non-hidden item's view, in pixels; a magnitude larger than the recycler
     * view's top padding counts as scrolled away from the top.
     */
    private int mScrollOffset = 0;
    /**
     * Index from findFirstNonHiddenItemInList, 0 when no view has a height; the list counts as at
     * top while mScrollPosition is not past it.
     */
    private int mFirstNonHiddenItemInList = 0;
    /**
     * Latest offset from AppBarOffsetEvent; any negative value, even -1, blocks pull-to-refresh.
     */
    private int mAppBarLayoutOffset;

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mRecyclerView;
    public Adapter mRecyclerAdapter;
    /**
     * One listener per fragment instance, so the same object that is added in onResume can be
     * removed in onPause.
     */
    private RecyclerView.OnScrollListener mScrollListener = new ScrollListener(this);

    /**
     * Sets up the swipe refresh layout.
     */
    protected abstract void setupSwipeRefreshLayout();

    /**
     * Called when an item is clicked while no action mode is active.
     *
     * @param position the position of the clicked item
     */
    protected void onClick(int position) {
    }

    /**
     * Notify that we are at the very top of the list.
     */
    protected void onScrollUpToZeroPosition() {
    }

    /**
     * Users of the scrolling views must override this method for the SwipeToRefresh layout to work.
     *
     * @return True when nested view is not at a top.
     */
    protected boolean nestedScrollViewIsNotAtTop() {
        return false;
    }

    /**
     * Check whether the app bar is hidden by checking if its layout has scrolled outside the top of the screen.
     *
     * @return true if app bar is hidden, false otherwise
     */
    private boolean appBarLayoutIsHidden() {
        return mAppBarLayoutOffset < 0;
    }

    /**
     * @return applied paddingTop for this recyclerView, will be used to calculate swipeRefresh state.
     */
    private int getTopPadding() {
        return mRecyclerView != null ? mRecyclerView.getPaddingTop() : 0;
    }

    @Override
    public void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A fresh layout has no spinner queued or showing yet.
        mIsProgressBarInQueueToBeRefreshed = false;
        setupSwipeRefreshLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any view exists, so restoreScrollPosition from setupRecyclerView or onResume
        // applies the saved position.
        if (savedInstanceState != null) {
            mIsProgressBarInQueueToBeRefreshed = savedInstanceState.getBoolean(LIST_PROGRESS_BAR_IN_QUEUE);
            mScrollPosition = savedInstanceState.getInt(SCROLL_POSITION);
            mScrollOffset = savedInstanceState.getInt(SCROLL_OFFSET);
            mAppBarLayoutOffset = savedInstanceState.getInt(APP_BAR_LAYOUT_OFFSET);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(LIST_PROGRESS_BAR_IN_QUEUE, mIsProgressBarInQueueToBeRefreshed);
        outState.putInt(SCROLL_POSITION, mScrollPosition);
        outState.putInt(SCROLL_OFFSET, mScrollOffset);
        outState.putInt(APP_BAR_LAYOUT_OFFSET, mAppBarLayoutOffset);
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreScrollPosition();
        addScrollListener();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mActionMode != null) {
            mActionMode.finish();
        }
        if (mRecyclerView != null) {
            // Removed on every pause and re-added on resume, so the listener is never attached
            // twice.
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
    }

    /**
     * Use this method to set the {@link SwipeRefreshLayout} and the {@link RecyclerView} as well as
     * the {@link BaseRecyclerViewAdapter} in your subclass.
     */
    protected void setupRecyclerView() {
        restoreScrollPosition();
    }

    protected void addScrollListener() {
        if (mRecyclerView != null) {
            // The add goes through the view's message queue rather than happening immediately.
            mRecyclerView.post(() -> mRecyclerView.addOnScrollListener(mScrollListener));
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (mode != null) {
            mode.finish();
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Cleared first so the next click opens the item and the next long press starts a new
        // action mode.
        mActionMode = null;
        // Clear all selected objects
        mRecyclerAdapter.clearActivations();
    }

    /**
     * Called when the generic action of an item is clicked. Does nothing by default.
     *
     * @param position the position of the item on which the generic action was clicked
     * @param view     the generic action button view
     */
    public void onGenericActionClick(int position, View view) {

    }

    @Override
    public void onItemLongPressed(int position) {
        // A position of -1 is ignored, leaving selection and action mode unchanged.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // Toggled before the count check below, so deselecting the last activated item drops the
        // count to 0.
        mRecyclerAdapter.toggleActivation(position);
        if (mActionMode == null) {
            mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);
        } else {
            mActionMode.invalidate();
        }
        // startSupportActionMode may return null, hence the null check; with nothing activated the
        // mode is not kept open.
        if (mRecyclerAdapter.getActivatedCount() <= 0 && mActionMode != null) {
            // Finish the Action Mode
            mActionMode.finish();
        }
    }

    public void onActionModeToggleClick(int position) {
        // In most instances, simply call onItemLongPressed. Override only when you need to interjct here
        onItemLongPressed(position);
    }

    @Override
    public void showProgressBar() {
        // Skipped while a show is already queued, so a show posted but not yet run is not posted
        // again.
        if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing() && !mIsProgressBarInQueueToBeRefreshed) {
            mIsProgressBarInQueueToBeRefreshed = true;
            // we need to post a runnable to indicate to the spinner to show
            mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));
        }
    }

    @Override
    public void hideProgressBar() {
        // Also runs when only the queued flag is set; the posted hide then lands after the pending
        // posted show on the same view's queue.
        if (mSwipeRefreshLayout != null && (mSwipeRefreshLayout.isRefreshing() || mIsProgressBarInQueueToBeRefreshed)) {
            mIsProgressBarInQueueToBeRefreshed = false;
            // we need to post a runnable to indicate to the spinner to hide
            mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
        }

        // The options menu is invalidated on every call, even when no spinner was showing.
        invalidateOptionsMenu();
    }

    protected void enableSwipeRefreshLayout(boolean enable) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enable);
        }
    }

    /**
     * Determine whether a <code>RecyclerView</code> is on top
     *
     * @return true if a <code>RecyclerView</code> is right at the beginning
     * (no items before the start and no items scrolled off the screen)
     */
    protected boolean recyclerViewIsNotAtTop() {
        // Example with position 0, first non-hidden 0 and top padding 16: offset -10 still counts
        // as at top, offset -20 does not.
        return mScrollPosition > mFirstNonHiddenItemInList
                || Math.abs(mScrollOffset) > getTopPadding()
                || appBarLayoutIsHidden()
                || nestedScrollViewIsNotAtTop();
    }

    /**
     * Whether swipe is allowed. We return false by default because
     * {@link BaseListFragment} assumes that refresh is not allowed by default.
     *
     * @return true if swipe is allowed, false otherwise
     */
    protected boolean allowSwipeRefresh() {
        return false;
    }

    final void updateSwipeRefreshLayoutEnabledState() {
        // Refresh is enabled only at the very top and only if the subclass allows it; anywhere
        // else it is always disabled.
        if (recyclerViewIsNotAtTop()) {
            enableSwipeRefreshLayout(false);
        } else {
            enableSwipeRefreshLayout(allowSwipeRefresh());
        }
    }

    @Override
    public final void onItemClick(View view, int position) {
        // While an action mode is open, a click toggles selection like a long press instead of
        // opening the item; -1 is handled there.
        if (mActionMode == null) {
            if (position == -1) {
                return;
            }

            onClick(position);
        } else {

            onItemLongPressed(position);
        }
    }

    /**
     * Restores scroll position
     */
    protected void restoreScrollPosition() {
        if (mRecyclerView != null) {
            // A negative saved position is clamped, e.g. -1 becomes 0.
            final int scrollIndex = Math.max(mScrollPosition, 0);
            final int scrollOffset = mScrollOffset;
            // Requires a LinearLayoutManager; any other layout manager makes this cast throw
            // ClassCastException.
            final LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            lm.scrollToPositionWithOffset(scrollIndex, scrollOffset);
            updateSwipeRefreshLayoutEnabledState();
        }
    }

    /**
     * Saves current scroll position
     */
    protected void saveScrollPosition() {
        if (mRecyclerView != null) {
            final LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            final int scrollIndex = lm.findFirstVisibleItemPosition();

            // Computed before the comparison below, which needs the current value.
            mFirstNonHiddenItemInList = findFirstNonHiddenItemInList(lm);

            // Detect a scroll up to the first non-hidden item.
            if ((scrollIndex == mFirstNonHiddenItemInList) && (mScrollPosition != mFirstNonHiddenItemInList)) {
                // The first non-hidden item is now at the top. Fire swipe event.
                onScrollUpToZeroPosition();
            }
            // Updated only after the comparison, so onScrollUpToZeroPosition fires once on
            // arrival, not on every callback while at the top.
            mScrollPosition = scrollIndex;

            View topView = lm.getChildAt(mFirstNonHiddenItemInList);
            // A null view yields an offset of 0.
            mScrollOffset = (topView == null) ? 0 : topView.getTop();
        }
    }

    public void scrollBy(final int amount) {
        // Requires mRecyclerView to be set; the scroll starts after a 50 ms delay.
        mRecyclerView.postDelayed(() -> mRecyclerView.smoothScrollBy(0, amount), 50);
    }

    private int findFirstNonHiddenItemInList(LinearLayoutManager lm) {
        // Returns 0 also when there are no views or all have zero height.
        for (int index = 0; index < lm.getChildCount(); index++) {
            View view = lm.getChildAt(index);
            if (view.getHeight() > 0) {
                return index;
            }
        }

        return 0;
    }

    @Subscribe
    public void onEvent(AppBarOffsetEvent event) {
        // Stored first so the recomputed swipe state sees the new offset.
        mAppBarLayoutOffset = event.offset;
        updateSwipeRefreshLayoutEnabledState();
    }
}
