/*
 * Provides the shared screen for search lists. It inflates a layout holding a RecyclerView, a
 * swipe-to-refresh view and a stub for an empty-state view, and leaves the layout manager and the
 * empty-state layout to subclasses. onCreateView must run before the other view methods, since
 * they all read rootView. showEmptyState and hideEmptyState switch between the list and the empty
 * view, which is inflated on first use. Each progress-bar change asks the host activity to rebuild
 * its options menu.
 */
package com.ebay.app.search.savedSearch.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ebay.app.base.BaseListFragment;
import com.ebay.app.common.adapters.AdListCallback;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.decoration.DividerDecoration;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.search.adapters.SearchListRecyclerViewAdapter;
import com.drarotor.android.beta.R;

public abstract class BaseSearchListFragment<SearchType> extends BaseListFragment<SearchListRecyclerViewAdapter<SearchType>>
        implements AdListCallback, ActionMode.Callback, SwipeRefreshLayout.OnRefreshListener, BaseRecyclerViewAdapter.BaseAdapterListener {

    /**
     * Set by the base onClick; a subclass that overrides onClick without calling super leaves it
     * unchanged.
     */
    protected int clickedPosition;
    protected View noSearchesView;
    protected ViewStub noSearchesStub;
    protected View rootView;

    private void setupNoSearchesStub() {
        // The inflated view is given the layout resource id as its view id, so both setters below
        // take the same value.
        noSearchesStub = (ViewStub) rootView.findViewById(R.id.noSearchesStub);
        noSearchesStub.setInflatedId(getNoSearchesLayoutId());
        noSearchesStub.setLayoutResource(getNoSearchesLayoutId());
    }

    protected abstract int getNoSearchesLayoutId();

    protected void supportInvalidateOptionsMenu() {
        // getActivity returns null while the fragment is detached, so the menu refresh is skipped
        // then instead of throwing.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.supportInvalidateOptionsMenu();
        }
    }

    protected void showEmptyState() {
        // Returns early until setupRecyclerView has run, which also guards the rootView lookups
        // below.
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.setVisibility(View.GONE);

        // A ViewStub removes itself from the hierarchy when inflated, so this lookup finds it only
        // on the first call; later calls reuse the view kept in noSearchesView.
        if (rootView.findViewById(R.id.noSearchesStub) != null) {
            noSearchesView = noSearchesStub.inflate();
        }
        noSearchesView.setVisibility(View.VISIBLE);
    }

    protected void hideEmptyState() {
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);

        // noSearchesView stays null until showEmptyState first inflates the stub.
        if (noSearchesView != null) {
            noSearchesView.setVisibility(View.GONE);
        }
    }

    /**
     * Every progress show or hide override runs the base behaviour first and then invalidates the
     * options menu, so menu items are prepared again for the new progress state.
     */
    @Override
    public void hideBlockingProgressBar() {
        super.hideBlockingProgressBar();
        supportInvalidateOptionsMenu();
    }

    @Override
    public void hideProgressBar() {
        super.hideProgressBar();
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onAdListChanged() {
        // Do nothing
    }

    @Override
    public void onClick(int position) {
        clickedPosition = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before the setup calls, because both look up their views inside rootView.
        rootView = inflater.inflate(R.layout.search_list, container, false);

        setupRecyclerView();
        setupNoSearchesStub();

        return rootView;
    }

    @Override
    protected void setupRecyclerView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.searchRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(getLayoutManager());
        // The divider is one density-independent pixel tall, converted to pixels for the current
        // screen.
        mRecyclerView.addItemDecoration(new DividerDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider_light_background),
                ViewUtils.dpToPx(getContext(), 1)));

        // mRecyclerAdapter must already exist here; SavedSearchListFragment creates it in
        // onCreate, which runs before onCreateView.
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    @Override
    protected void setupSwipeRefreshLayout() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.searchListSwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.primaryDark);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        enableSwipeRefreshLayout(allowSwipeRefresh());
    }

    @Override
    protected boolean allowSwipeRefresh() {
        return true;
    }

    @Override
    public void showBlockingProgressBar() {
        super.showBlockingProgressBar();
        supportInvalidateOptionsMenu();
    }

    @Override
    public void showProgressBar() {
        super.showProgressBar();
        supportInvalidateOptionsMenu();
    }
}
