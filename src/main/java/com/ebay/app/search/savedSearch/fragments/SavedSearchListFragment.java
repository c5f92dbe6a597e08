/*
 * Shows the user's saved searches as a paged, multi-select list backed by the SavedSearchNotifier
 * singleton, which holds the total count and serves pages by offset. Pages are requested from the
 * current adapter size on resume and when the adapter reports a list change. onSearchListLoaded
 * appends a page on the UI thread, and handleError turns a load failure into a dialog or a login
 * prompt. Created and deleted events are registered between onStart and onStop, and list events
 * between onResume and onPause. Deleting selected rows from the context menu shows an undo
 * snackbar and passes the deletion to the notifier with a 3500 ms undo window.
 */
package com.ebay.app.search.savedSearch.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.adapters.AdListCallback;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.apptentive.ApptentiveTracker;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.networking.ApiErrorListener;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.search.cache.SearchRepositoryManager;
import com.ebay.app.savedsearch.ui.adapter.SavedSearchAdapter;
import com.ebay.app.savedSearch.cache.SavedSearchNotifier;
import com.ebay.app.savedSearch.cache.SearchEventListeners;
import com.ebay.app.search.adapters.SearchListRecyclerViewAdapter;
import com.ebay.app.search.models.SearchOrigin;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.savedSearch.activities.SavedSearchAdListActivity;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchList;
import com.google.android.material.snackbar.Snackbar;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.List;

public class SavedSearchListFragment extends BaseSearchListFragment<SavedSearch>
        implements BaseDialogFragment.ClickListener, AdListCallback, SearchEventListeners.SavedSearchDeletedListener, SearchEventListeners.SavedSearchCreatedListener {

    /**
     * Set before the first load-more request from onAdListChanged, so later callbacks issue no
     * further request while it stays true.
     */
    boolean loadMoreRequested = false;

    /**
     * While true, each loaded result first clears the adapter, so the reloaded pages replace the
     * old rows instead of being appended to them.
     */
    boolean reloading;

    private SearchEventListeners.SavedSearchResultWatcher savedSearchListener = new SavedSearchLoadedCallback(this);
    private SearchEventListeners.SavedSearchListCallback pagingListener = new SavedSearchListener(this);
    private ApiErrorListener deleteCallback = new SavedSearchErrorCallback(this);

    @Override
    protected int getNoSearchesLayoutId() {
        return R.layout.saved_search_no_searches;
    }

    private void resetAdapter() {
        mRecyclerAdapter.clearItems();
        mRecyclerAdapter.setMoreItemsAvailable(false);
    }

    private void updateEmptyState() {
        // Uses the notifier's total rather than the adapter size, so the result does not depend on
        // whether a posted append has run yet.
        if (getTotalResultCount() == 0) {
            showEmptyState();
        } else {
            hideEmptyState();
        }
    }

    final int getTotalResultCount() {
        return SavedSearchNotifier.getInstance().getTotalCount();
    }

    private void loadMoreIfNeeded() {
        // Example: with 20 rows shown and a total of 45, the next page is requested from offset
        // 20; once all 45 are shown, nothing is requested.
        if (mRecyclerAdapter.getActualItemCount() < getTotalResultCount() ) {
            requestPage();
        }
    }

    private void requestPage() {
        // The non-blocking spinner appears only for the first page and only when no blocking
        // progress bar is already visible.
        if (mRecyclerAdapter.getActualItemCount() == 0 && !isBlockingProgressBarVisible()) {
            showProgressBar();
        }
        // The offset is the number of rows already in the adapter, so each call continues from
        // where the list ends.
        SavedSearchNotifier.getInstance().fetchPage(mRecyclerAdapter.getActualItemCount(), pagingListener);
    }

    private void trackPageView() {
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();

        // The page number uses integer division by the page size of 20; for example, 45 loaded
        // rows are reported as page 2.
        analyticsBuilder.withSearchResult(null, null, null,
                mRecyclerAdapter.getActualItemCount() / 20, Integer.toString(20),
                FormatUtils.formatFloat(Integer.toString(getTotalResultCount())), null, null);
        analyticsBuilder.sendPageView("HomeSaved");
    }

    protected void reloadSavedSearches() {
        reloading = true;
        // The notifier is reset and read again from offset 0, while the adapter keeps its old rows
        // until onSearchListLoaded clears them.
        SavedSearchNotifier.getInstance().reset();
        SavedSearchNotifier.getInstance().fetchPage(0, pagingListener);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int id = item.getItemId();
        // Only the delete action removes searches, but activations are cleared afterwards for any
        // other action id as well.
        if (id == R.id.deleteSavedSearch) {
            List<SavedSearch> selection = ((SearchListRecyclerViewAdapter) mRecyclerAdapter).getActivatedItems();
            // An empty selection returns early and keeps the current activations.
            if (selection.size() == 0) {
                return super.onActionItemClicked(mode, item);
            }
            deleteSearches(selection, 3500L);
        }
        mRecyclerAdapter.clearActivations();
        return super.onActionItemClicked(mode, item);
    }

    @Override
    public void onClick(int position) {
        SavedSearch clickedSavedSearch = mRecyclerAdapter.getItemAtPosition(position);
        trackSearchClick(clickedSavedSearch);
        openSavedSearch(clickedSavedSearch, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here so it exists before onCreateView attaches it to the RecyclerView.
        mRecyclerAdapter = createAdapter(new ArrayList<SavedSearch>());
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.saved_search_context_menu, menu);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so list events are delivered only while the
        // fragment is resumed.
        SavedSearchNotifier.removeListListener(savedSearchListener);
    }

    @Override
    public void onRefresh() {
        // Dismisses any open snackbar, such as a pending delete undo, before the list is reloaded.
        if (mSnackbar != null) {
            mSnackbar.dismiss();
        }
        showProgressBar();
        reloadSavedSearches();
    }

    @Override
    public void onResume() {
        super.onResume();
        SavedSearchNotifier.addListListener(savedSearchListener);
        // Every resume requests the page that follows the rows already shown, and sends a page
        // view.
        requestPage();
        trackPageView();
    }

    @Override
    public void onSavedSearchCreated(SavedSearch savedSearch, int position) {
        ((SearchListRecyclerViewAdapter) mRecyclerAdapter).insertItem(position, savedSearch);
        updateEmptyState();
    }

    @Override
    public void onSavedSearchDeleted(SavedSearch deletedSearch) {
        ((SearchListRecyclerViewAdapter) mRecyclerAdapter).removeItem(deletedSearch);
        updateEmptyState();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop in the reverse order, so create and delete events
        // arrive only while the fragment is started.
        SavedSearchNotifier.addCreatedListener(this);
        SavedSearchNotifier.addDeletedListener(this);
    }

    @Override
    public void onStop() {
        SavedSearchNotifier.removeDeletedListener(this);
        SavedSearchNotifier.removeCreatedListener(this);
        super.onStop();
    }

    @Override
    public void onAdListChanged() {
        // The same count check is made again in loadMoreIfNeeded; the flag limits load-more
        // requests from this callback to one while it stays set.
        if(!loadMoreRequested && mRecyclerAdapter.getActualItemCount() < getTotalResultCount()) {
            loadMoreRequested = true;
            loadMoreIfNeeded();
        }
    }

    private void trackDeleteBegin(List<SavedSearch> selection){
        // Sends one event per selected search; a missing categoryId falls back to the root
        // category and a missing locationId to the current location.
        for (SavedSearch savedSearch : selection) {
            Uri savedSearchUri = Uri.parse(savedSearch.getUrl());
            String categoryId = FormatUtils.defaultIfNull(savedSearchUri.getQueryParameter("categoryId"), CategoryCache.getRootCategoryId());
            String locationId = FormatUtils.defaultIfNull(savedSearchUri.getQueryParameter("locationId"), LocationCache.getCurrentLocationId());

            AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
            analyticsBuilder.withPageName("HomeSaved");
            analyticsBuilder.withCategoryId(categoryId);
            analyticsBuilder.withLocationId(locationId);
            analyticsBuilder.trackEvent("SavedSearchDeleteBegin");
        }
    }


    /**
     * Records the same category and location fields as trackDeleteBegin, but under the cancel
     * event name.
     */
    final void trackDeleteCancel(List<SavedSearch> selection){
        for (SavedSearch savedSearch : selection) {
            Uri savedSearchUri = Uri.parse(savedSearch.getUrl());
            String categoryId = FormatUtils.defaultIfNull(savedSearchUri.getQueryParameter("categoryId"), CategoryCache.getRootCategoryId());
            String locationId = FormatUtils.defaultIfNull(savedSearchUri.getQueryParameter("locationId"), LocationCache.getCurrentLocationId());

            AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
            analyticsBuilder.withPageName("HomeSaved");
            analyticsBuilder.withCategoryId(categoryId);
            analyticsBuilder.withLocationId(locationId);
            analyticsBuilder.trackEvent("SavedSearchDeleteCancel");
        }
    }

    private void showDeleteSnackbar(final List<SavedSearch> selection) {
        // The plural text is chosen by the selection size, and the snackbar is kept in mSnackbar
        // so that onRefresh can dismiss it.
        mSnackbar = ViewUtils.makeSnackbarText(rootView,
                getResources().getQuantityString(R.plurals.DeleteSavedSearchSnackbar, selection.size(), selection.size()),
                Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.Undo), new RetryClickListener(this, selection));
        mSnackbar.show();
    }

    public SavedSearchAdapter createAdapter(List<SavedSearch> savedSearches) {
        // MULTIPLE activation mode lets several rows be selected for the context-menu delete, and
        // this fragment is registered as the load-more listener.
        SavedSearchAdapter adapter = new SavedSearchAdapter(this, savedSearches, BaseRecyclerViewAdapter.ActivationMode.MULTIPLE);
        adapter.setLoadMoreListener(this);
        return adapter;
    }

    private void postSearchListUpdate(SavedSearchList results) {
        // Posting runs the append on the UI thread after the current message, so the adapter is
        // not changed inside the caller's callback.
        mRecyclerView.post(new SavedSearchesAppendTask(this, results));
    }

    void handleError(ApiErrorCode errorCode){
        hideProgressBar();
        // The network dialog is shown only while the fragment is added; a network failure on a
        // detached fragment falls through to neither other branch and only hides the progress bar.
        if(errorCode == ApiErrorCode.NETWORK_FAILURE_ERROR && isAdded()) {
            startNetworkFailureDialog();
        } else if(errorCode == ApiErrorCode.SESSION_TIMEOUT_ERROR){
            gotoLoginActivity(null, getString(R.string.SessionTimeoutMessage));
        } else {
            showErrorDialog(null, null, null, null);
        }
    }

    void onSearchListLoaded(SavedSearchList results) {
        if(reloading) {
            // Clearing happens before the append is posted, so the new rows land in an empty
            // adapter.
            resetAdapter();
        }

        postSearchListUpdate(results);
        // Runs before the posted append; this is correct only because updateEmptyState reads the
        // notifier's total, not the adapter size.
        updateEmptyState();
        hideProgressBar();
    }

    private void openSavedSearch(SavedSearch savedSearch, int position) {
        hideProgressBar();
        // Parameters are rebuilt from the saved URL and tagged with the SAVED_SEARCH origin for
        // both the cache lookup and the launched screen.
        SearchParameters params = SearchParametersFactory.getInstance().createSearchParameters(savedSearch.getUrl(), SearchOrigin.SAVED_SEARCH);

        // For an initialised search, the cached results for these parameters are marked stale, the
        // flag is cleared and the row is redrawn before the search is opened.
        if (savedSearch.isInitialised()) {
            SearchRepositoryManager manager = new SearchRepositoryManager();
            manager.getRepository(params).markCacheStale();
            savedSearch.setInitialised(false);
            mRecyclerAdapter.notifyItemChanged(position);
        }

        Bundle extras = new Bundle();
        extras.putString("com.ebay.app.ACTION_BAR_TITLE", savedSearch.getDisplayDescription());
        extras.putParcelable("search-parameters", params);
        extras.putString("SavedSearchId", savedSearch.getSavedSearchId());
        extras.putBoolean("IS_SAVED_SEARCH", true);

        Intent intent = new Intent(getActivity(), SavedSearchAdListActivity.class);
        // All values travel in a single Bundle stored under the "args" extra.
        intent.putExtra("args", extras);
        startActivity(intent);
    }

    private void deleteSearches(List<SavedSearch> searches, long displayDuration) {
        // The snackbar is shown before the deletion is passed to the notifier, and deleteCallback
        // receives any API error from that deletion.
        showDeleteSnackbar(searches);
        trackDeleteBegin(searches);
        SavedSearchNotifier.getInstance().deleteWithUndo(searches, displayDuration, deleteCallback);
        ApptentiveTracker.getInstance().trackEvent(getActivity(), "Save_Search_Delete");
    }

    private void trackSearchClick(SavedSearch savedSearch) {
        Uri savedSearchUri = Uri.parse(savedSearch.getUrl());
        String categoryId = FormatUtils.defaultIfNull(savedSearchUri.getQueryParameter("categoryId"), CategoryCache.getRootCategoryId());
        String locationId = FormatUtils.defaultIfNull(savedSearchUri.getQueryParameter("locationId"), LocationCache.getCurrentLocationId());
        // A search without a q parameter is reported with an empty term, giving the label
        // "searchTerm=".
        String term =  FormatUtils.defaultIfNull(savedSearchUri.getQueryParameter("q"), "");
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.withPageName("HomeSaved");
        analyticsBuilder.withCategoryId(categoryId);
        analyticsBuilder.withLocationId(locationId);
        analyticsBuilder.withLabel("searchTerm=" + term);
        analyticsBuilder.trackEvent("SavedSearchClick");
    }

}
