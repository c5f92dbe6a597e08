/*
 * Keyword search entry screen: a search field in the toolbar, recent searches while the field is
 * empty and search suggestions while it holds text. Every text change reaches afterTextChanged,
 * which refreshes the menu and posts a runnable to the field, one for a keyword or one that
 * restores the stack. Keyboard submit, a suggestion pick and a recent search pick all end in
 * startSearchAdList, which opens the ad list screen. setSearchTextSilently detaches the text
 * watcher around programmatic edits so they skip that path. When stopped with text present, the
 * screen resets itself to an empty field and recent searches.
 */
package com.ebay.app.search.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.ebay.app.abTesting.GlobalDominantCategoryAbTest;
import com.ebay.app.search.refine.SearchSuggestionsFragment;
import com.ebay.app.recentsearch.ui.RecentSearchFragment;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.utils.ActionListener;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.base.BaseFragment;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.views.SearchEditText;
import com.ebay.app.search.views.SearchSuggestionsView;
import com.drarotor.android.beta.R;

public class SearchActivity extends BaseDrawerActivity implements TextWatcher, ActionListener, TextView.OnEditorActionListener, SearchSuggestionsView.SearchSuggestionsListener, RecentSearchFragment.SearchSelectionListener {
    /* package */ SearchEditText searchEditText;
    /* package */ SearchSuggestionsFragment resultsFragment;

    private boolean hasSearchText() {
        return !getSearchText().isEmpty();
    }

    private String getSearchText() {
        return searchEditText != null ? searchEditText.getText().toString() : "";
    }

    /* package */ final void startSearchAdList(SearchParameters searchParameters) {
        Bundle bundle = new Bundle();

        // Only root category searches get the redirect flag, set from whether the dominant
        // category test is enabled; buildSearchParameters always uses the root category, so
        // keyboard submits take this path.
        if (searchParameters.getCategoryId().equals(CategoryCache.getRootCategoryId())) {
            boolean isHomeScreenAb = new GlobalDominantCategoryAbTest().isEnabled();
            SearchParametersFactory.Builder newSearchParameterBuilder = new SearchParametersFactory.Builder(searchParameters);
            searchParameters = newSearchParameterBuilder.setAllowSearchRedirect(isHomeScreenAb).build();
        }

        bundle.putParcelable("search-parameters", searchParameters);
        Intent intent = new Intent(this, SearchAdListActivity.class);
        // The parameters travel inside an "args" bundle, and ParentActivity names this class for
        // the opened screen.
        intent.putExtra("args", bundle);
        intent.putExtra("ParentActivity", SearchActivity.class.getName());
        startActivity(intent);
    }

    /**
     * Starts a search with the parameters selected from search suggestions
     */
    @Override
    public void onSearchParametersSelected(SearchParameters searchParameters) {
        new AnalyticsBuilder().trackEvent("SearchSuggestionClicked");
        startSearchAdList(searchParameters);
    }

    @Override
    public void onSearchSelected(SearchParameters searchParameters) {
        new AnalyticsBuilder().trackEvent("RecentSearchClicked");
        startSearchAdList(searchParameters);
    }

    private void initSearchView() {
        searchEditText = (SearchEditText) findViewById(com.drarotor.android.beta.R.id.search_edit_text);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(this);
        searchEditText.setHint(getString(com.drarotor.android.beta.R.string.Search));
        searchEditText.setTextColor(getColorRes(com.drarotor.android.beta.R.color.textPrimaryDarkBackground));
        // The focus runnable is posted only when the field is empty; posting runs it later from
        // the view's message queue.
        if (!hasSearchText()) {
            searchEditText.post(new FocusSearchRunnable(this));
        }
    }

    @Override
    protected int getActivityLayoutResId() {
        return com.drarotor.android.beta.R.layout.search_activity;
    }

    @Override
    protected void configureSupportActionBar() {
        mActionBarToolbar = (Toolbar) findViewById(com.drarotor.android.beta.R.id.toolbar_actionbar);
        setSupportActionBar(mActionBarToolbar);
        ActionBar supportActionBar = getSupportActionBar();

        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());
            supportActionBar.setHomeButtonEnabled(isHomeButtonEnabled());
            supportActionBar.setDisplayShowTitleEnabled(isShowTitleEnabled());

            updateActionBarTitle();
        }
    }

    @Override
    protected BaseFragment getInitialFragment() {
        BaseFragment baseFragment;

        // With text present the cached suggestions fragment is shown, otherwise a new recent
        // searches fragment.
        if (hasSearchText()) {
            baseFragment = getResultsFragment();
        } else {
            baseFragment = createSuggestionsFragment();
        }

        return baseFragment;
    }

    @Override
    protected String getActivityTitle() {
        return null;
    }

    @Override
    public void onKeywordSubmitted(String suggestedKeywords) {
        // setText fires afterTextChanged, so the suggestions refresh for the picked keyword.
        searchEditText.setText(suggestedKeywords);
        new AnalyticsBuilder().trackEvent("SearchSuggestionKeywordUpdateClicked");
    }

    @Override
    public void onAction() {
        // Hides the keyboard and drops focus; nothing happens when no view has focus.
        View currentFocused = getCurrentFocus();
        if (currentFocused != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocused.getWindowToken(), 0);
            currentFocused.clearFocus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSearchView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The clear item is inflated before the superclass call so onPrepareOptionsMenu can find
        // it.
        getMenuInflater().inflate(com.drarotor.android.beta.R.menu.search_clear, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onEditorAction(TextView v, int action, KeyEvent event) {
        // Submit on the IME search action, or on an enter key release
        if (action == EditorInfo.IME_ACTION_SEARCH) {
            submitSearch();
        } else if (action == EditorInfo.IME_NULL || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                submitSearch();
            }
        } else {
            // Returning false leaves any other editor action to the default handling.
            return false;
        }
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return the new intent.
        setIntent(intent);
        handleSearchIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == com.drarotor.android.beta.R.id.clear_search) {
            clearSearchText();
            new AnalyticsBuilder().trackEvent("SearchClearClicked");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean visibility = super.onPrepareOptionsMenu(menu);
        MenuItem clearSearch = menu.findItem(com.drarotor.android.beta.R.id.clear_search);
        if (clearSearch != null) {
            // The clear item shows only while there is text; updateSuggestions invalidates the
            // menu on every change so this runs again.
            clearSearch.setVisible(hasSearchText());
        }
        return visibility;
    }

    @Override
    protected void onStop() {
        // Runs before super.onStop, so returning to this screen shows an empty field and recent
        // searches.
        replaceContentFragment();
        super.onStop();
    }

    private void submitSearch() {
        // Uses the current text as is, so an empty field still starts a keyword-free search.
        startSearchAdList(buildSearchParameters(getSearchText()));
        new AnalyticsBuilder().trackEvent("SearchKeyboardEnterClicked");
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        updateSuggestions(text.toString());
    }

    protected void updateSuggestions(String keyword) {
        // Both branches refresh the menu; they differ only in the posted runnable, for example
        // typing "bike" posts a keyword runnable and clearing the field posts a restore runnable.
        if (!keyword.isEmpty()) {
            invalidateOptionsMenu();

            searchEditText.post(new SearchKeywordRunnable(this, keyword));
        } else {
            invalidateOptionsMenu();

            searchEditText.post(new RestoreStackRunnable(this));
        }
    }

    final BaseFragment getResultsFragment() {
        if (resultsFragment == null) {
            resultsFragment = new SearchSuggestionsFragment();
        }
        return resultsFragment;
    }

    final BaseFragment createSuggestionsFragment() {
        // Dropping the cached fragment means the next getResultsFragment call builds a fresh one.
        resultsFragment = null;

        return new RecentSearchFragment();
    }

    protected void clearSearchText() {
        // Setting null fires the watcher, which leads to updateSuggestions with an empty keyword
        // and the stack restore.
        searchEditText.setText(null);
    }

    private void replaceContentFragment() {
        // Nothing to reset when finishing or when the field is already empty.
        if (isFinishing() || !hasSearchText()) {
            return;
        }

        // Clear the search text without notifying the text watcher
        setSearchTextSilently(null);

        // Restore the recent searches fragment
        BaseFragment newFragment = createSuggestionsFragment();
        String fragmentName = newFragment.getClass().getName();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.content, newFragment, fragmentName);
        // State loss is allowed because this runs from onStop, when instance state may already be
        // saved and a plain commit would throw.
        fragmentTransaction.commitAllowingStateLoss();
    }

    protected boolean handleSearchIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // The query is set silently and then applied through a posted runnable; only
            // ACTION_SEARCH intents are handled and return true.
            String query = intent.getStringExtra(SearchManager.QUERY);
            setSearchTextSilently(query);
            searchEditText.post(new ApplyKeywordRunnable(this, query));
            return true;
        }

        return false;
    }

    /**
     * Builds the SearchParameters from the given keyword text.
     *
     * @param queryText Keywords to use in the built SearchParameters
     * @return Newly created SearchParameters
     */
    /* package */ final SearchParameters buildSearchParameters(String queryText) {
        // Searches the root category in the locally stored locations, within the stored search
        // distance, for the given keyword.
        return new SearchParametersFactory.Builder().setCategoryId(CategoryCache.getRootCategoryId())
                .setLocationIds(LocationCache.getInstance().loadFromLocal())
                .setMaxDistance(new StateUtils().getSearchDistance())
                .setKeyword(queryText)
                .build();
    }

    private void setSearchTextSilently(String text) {
        // The watcher is removed and re-added around setText, so this edit triggers no suggestion
        // update.
        searchEditText.removeTextChangedListener(this);
        searchEditText.setText(text);
        searchEditText.addTextChangedListener(this);
    }
}
