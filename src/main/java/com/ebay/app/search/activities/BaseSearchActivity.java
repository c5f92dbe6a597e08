package com.ebay.app.search.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.views.SearchEditText;
import com.drarotor.android.beta.R;

/**
 * A search results screen: the refine screen with the search's keyword in an editable field in
 * the toolbar. Submitting a keyword runs a new search in the current category and locations.
 */
public abstract class BaseSearchActivity extends BaseRefineActivity implements TextView.OnEditorActionListener,
        SearchEditText.SoftKeyboardHiddenListener, View.OnFocusChangeListener {

    public boolean mSearchActive;
    protected SearchEditText mSearchEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchEditText = (SearchEditText) findViewById(R.id.search_edit_text);
        if (mSearchEditText != null) {
            configureSearchEditText(mSearchEditText);
            mSearchEditText.setVisibility(showsSearchField() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The base puts a freshly inflated toolbar in place of the layout's; the search field moves
     * over to it.
     */
    @Override
    protected void configureSupportActionBar() {
        View field = findViewById(R.id.search_edit_text);
        super.configureSupportActionBar();
        if (field != null && field.getParent() != mActionBarToolbar) {
            ((ViewGroup) field.getParent()).removeView(field);
            mActionBarToolbar.addView(field);
        }
    }

    /**
     * Shows the keyword of the search and submits new ones.
     */
    protected void configureSearchEditText(SearchEditText searchEditText) {
        searchEditText.setText(searchParameters != null ? searchParameters.getKeyword() : "");
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setSingleLine(true);
        searchEditText.setOnEditorActionListener(this);
        searchEditText.setSoftKeyboardHiddenListener(this);
        searchEditText.setOnFocusChangeListener(this);
    }

    protected boolean showsSearchField() {
        return !isTitledSearch();
    }

    /**
     * A search opened with a fixed title (a feed card, a saved search) shows the title instead of
     * its keyword.
     */
    protected boolean isTitledSearch() {
        Bundle arguments = getArguments();
        return arguments != null && arguments.getString("com.ebay.app.ACTION_BAR_TITLE") != null;
    }

    public void updateKeyword(String keyword) {
        if (mSearchEditText != null && !mSearchActive) {
            mSearchEditText.setText(keyword);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            onSearchExpanded();
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) {
            return false;
        }
        if (enter && event.getAction() != KeyEvent.ACTION_UP) {
            return true;
        }
        submitKeyword(view.getText().toString().trim());
        return true;
    }

    /**
     * A new search for the keyword; a keyword naming a category searches that category instead.
     */
    protected void submitKeyword(String keyword) {
        SearchParametersFactory.Builder builder = new SearchParametersFactory.Builder(searchParameters).setKeyword(keyword);
        if (isCategoryKeyword(keyword)) {
            builder.setCategoryId(CategoryCache.getInstance().getIdForName(keyword)).setKeyword("");
        }
        SearchParameters parameters = builder.build();
        onSearchCollapsed();
        trackSearchAction("SearchKeywordSubmitted");
        onSearchParametersChanged(parameters, false, shouldAnimateChips());
    }

    protected boolean isCategoryKeyword(String keyword) {
        return false;
    }

    @Override
    public void onSoftKeyboardHidden() {
        hideKeyboardUnlessSearchFocused();
    }

    /**
     * Hides the keyboard once the search field has lost the focus, and ends the editing.
     */
    protected void hideKeyboardUnlessSearchFocused() {
        if (mSearchEditText == null || !mSearchEditText.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && getRootView() != null) {
                imm.hideSoftInputFromWindow(getRootView().getWindowToken(), 0);
            }
            onSearchCollapsed();
        }
    }

    /**
     * The user starts a new search from the field.
     */
    protected void onSearchReset() {
        mSearchActive = true;
    }

    public void onSearchExpanded() {
        mSearchActive = true;
    }

    public void onSearchCollapsed() {
        mSearchActive = false;
        if (mSearchEditText != null) {
            mSearchEditText.clearFocus();
            mSearchEditText.setText(searchParameters != null ? searchParameters.getKeyword() : "");
        }
    }
}
