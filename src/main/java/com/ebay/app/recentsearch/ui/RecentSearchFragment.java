/*
 * Shows recent searches from RecentSearchManager as rows inside recentSearchContainer and routes
 * row clicks, deletes and undo to the host activity and the manager. Between onResume and onPause
 * the fragment is registered as a manager listener, and onSearchesChanged redraws the rows on the
 * UI thread through ShowSearchesRunnable. Deletes from a row or from clear-all go through
 * deleteSearches, which tracks them, shows an undo snackbar and hands them to the manager as
 * undoable removals. setShowTitle, setIncludeSaveRecentSearchText and setSuppressReload are read
 * in onCreateView and onResume, so they must be called before those run.
 */
package com.ebay.app.recentsearch.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.ActionListener;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.recentsearch.cache.RecentSearchManager;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.recentSearch.models.RecentSearch;
import com.google.android.material.snackbar.Snackbar;
import com.drarotor.android.beta.R;

import java.util.List;

/**
 * Lists recent searches as rows. The host activity must implement SearchSelectionListener and
 * ActionListener, or the casts in onCreate throw.
 */
public class RecentSearchFragment extends BaseFragment implements RecentSearchManager.RecentSearchListener {

    /**
     * The host activity, cast to ActionListener; it is null before onCreate and after onDestroy.
     */
    private ActionListener callback;

    public interface SearchSelectionListener {
        void onSearchSelected(SearchParameters params);
    }

    private ViewGroup root;
    LinearLayout recentSearchContainer;
    SearchSelectionListener listener;

    /**
     * Read by RecentSearchTouchListener on every touch of the root, so it can change at any time.
     */
    boolean dismissOnTouch = true;
    /**
     * When true, onResume neither refreshes nor registers as a listener; onCreateView instead
     * draws the manager's current list once.
     */
    private boolean suppressReload = false;
    private boolean showTitle = true;
    private boolean includeSaveRecentSearchText = false;
    private View.OnTouchListener touchListener = new RecentSearchTouchListener(this);

    /**
     * Forwards to the activity's ActionListener and does nothing once callback has been cleared in
     * onDestroy.
     */
    final void dismissSnackbar() {
        if (callback != null) {
            callback.onAction();
        }

    }

    private boolean isRecentSearchEnabled() {
        return PreferenceManager
                .getDefaultSharedPreferences(CoreApplication.getInstance())
                .getBoolean("EnableRecentSearch", true);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = (SearchSelectionListener) getActivity();
        callback = (ActionListener) this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(R.layout.search_fragment, container, false);

        // dismiss on touch when enabled.
        root.setOnTouchListener(touchListener);
        recentSearchContainer = (LinearLayout) root.findViewById(R.id.recent_search_container);
        Button clearAll = (Button) root.findViewById(R.id.recent_search_clear_all);
        clearAll.setOnClickListener(new ClearAllClickListener(this));
        root.findViewById(R.id.recent_search_title).setVisibility(showTitle ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.recent_search_save_text).setVisibility(includeSaveRecentSearchText ? View.VISIBLE : View.GONE);

        if (suppressReload) {
            showRecentSearches(RecentSearchManager.getInstance().getSearchesCopy());
        }

        return root;
    }

    @Override
    public void onDestroy() {
        listener = null;
        callback = null;

        // root is set only after onCreateView has run, hence the null check.
        if (root != null) {
            root.setOnTouchListener(null);
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Drops all rows, together with the row listeners that hold this fragment.
        // showRecentSearches uses the container, so it needs to run between onCreateView and this
        // point.
        recentSearchContainer.removeAllViews();
        recentSearchContainer = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters so onSearchesChanged stops arriving while paused; onResume registers again.
        RecentSearchManager.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!suppressReload) {
            // Refreshes and draws the manager's current list, and only then registers for changes.
            RecentSearchManager.getInstance().refresh(false);
            showRecentSearches(RecentSearchManager.getInstance().getSearchesCopy());
            RecentSearchManager.getInstance().addListener(this);

        }
    }

    public void setSuppressReload(boolean suppress) {
        this.suppressReload = suppress;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setIncludeSaveRecentSearchText(boolean includeSaveRecentSearchText) {
        this.includeSaveRecentSearchText = includeSaveRecentSearchText;
    }

    public void setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
    }

    /**
     * Redraws every row from the list. The container is hidden instead when the list is null or
     * empty, or when the preference disables recent searches. The first child is kept and every
     * later child is replaced: with the first child plus 3 rows present and 5 searches given, 3
     * rows are removed and 5 added, leaving 6 children.
     */
    final void showRecentSearches(final List<RecentSearch> recentSearches) {
        if (recentSearches != null && !recentSearches.isEmpty() && isRecentSearchEnabled()) {
            recentSearchContainer.setVisibility(View.VISIBLE);

            // remove all search rows, keeping the first child
            recentSearchContainer.removeViews(1, recentSearchContainer.getChildCount() - 1);

            // Add a row per search
            int countOfSearches = recentSearches.size();
            for (int i = 0; i < countOfSearches; i++) {
                RecentSearch search = recentSearches.get(i);

                // creates a row layout which doesn't attach yet
                View row = LayoutInflater.from(recentSearchContainer.getContext())
                        .inflate(R.layout.search_recent_search_row, recentSearchContainer, false);

                // binds the view
                bindSearchRow(row, search);

                // add row to parent
                recentSearchContainer.addView(row);
            }

        } else {
            recentSearchContainer.setVisibility(View.GONE);
        }

    }

    /**
     * The count serves as both the plural selector and the format argument, so 2 searches select
     * the form for 2 and fill in 2. Undo goes to UndoDeleteClickListener with the same list.
     */
    private void showDeleteSnackbar(final List<RecentSearch> searches) {
        Resources resources = getResources();
        String messageText = resources.getQuantityString(R.plurals.DeleteRecentSearchSnackbar, searches.size(), searches.size());
        mSnackbar = ViewUtils.makeSnackbarText(root, messageText, Snackbar.LENGTH_LONG);
        mSnackbar.setAction(getString(R.string.Undo), new UndoDeleteClickListener(this, searches));
        mSnackbar.show();
    }

    /**
     * The redraw is posted with runOnUiThread, so the views are touched on the UI thread whichever
     * thread delivers the change.
     */
    @Override
    public void onSearchesChanged(final List<RecentSearch> recentSearches) {
        runOnUiThread(new ShowSearchesRunnable(this, recentSearches));
    }

    /**
     * Fills one freshly inflated row and attaches its listeners. With a keyword, the subtitle
     * reads "category - location", and the suffix shows "(3)" for three locations and stays empty
     * for one. Without a keyword, only the location is shown and the suffix keeps its layout
     * value.
     */
    private void bindSearchRow(View v, RecentSearch search) {
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(search.getQuotedTitle());

        TextView subTitle = (TextView) v.findViewById(R.id.subTitle);
        TextView subtitleSuffix = (TextView) v.findViewById(R.id.subTitleSuffix);
        if (search.hasKeyword()) {
            subTitle.setText(String.format("%s - %s", FormatUtils.getUserDisplayName(search.getSearchParameters().getCategoryId(), search.getCategoryName()), search.getLocationString()));

            if (search.getLocationCount() > 1) {
                subtitleSuffix.setText(String.format("(%d)", search.getLocationCount()));
            } else {
                subtitleSuffix.setText("");
            }

        } else {
            subTitle.setText(search.getLocationString());
        }

        ImageView dismiss = (ImageView) v.findViewById(R.id.dismiss);
        // The dismiss icon deletes only this row's search; a click anywhere else on the row
        // selects the search.
        dismiss.setOnClickListener(new DeleteSearchClickListener(this, v, search));

        v.setOnClickListener(new SearchClickListener(this, search));
    }

    /**
     * Tracks first, then shows the snackbar, then starts the manager's removal. The timeout is
     * passed to the manager unchanged; both callers pass 3500L.
     */
    void deleteSearches(List<RecentSearch> models, long timeout) {
        // tracks which searches are being deleted.
        trackSearches(models, "RecentSearchDeleteBegin");

        // shows delete snackbar
        showDeleteSnackbar(models);

        // remove selected items
        RecentSearchManager.getInstance().removeSearchesUndoable(models, timeout);
    }


    /**
     * Prepares one AnalyticsBuilder per search with the page name, the search parameters and the
     * given action.
     */
    void trackSearches(final List<RecentSearch> models, String action) {
        for (RecentSearch model : models) {
            AnalyticsBuilder builder = new AnalyticsBuilder();
            builder.withPageName("SearchRecentSearches");
            builder.withSearchParameters(model.getSearchParameters());
            builder.withAction(action);
        }
    }

    /**
     * Left empty; rows are redrawn only through onSearchesChanged.
     */
    @Override
    public void onSearchRemoved(RecentSearch model) {

    }

    @Override
    public void onSearchMoved(RecentSearch model, int count) {

    }

}
