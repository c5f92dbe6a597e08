/*
 * Waits for the category and location trees, opens the search screen and types "speak". Once the
 * backend's suggestions fill the list, it clicks the first one. The started intent must target the
 * results list and carry the suggestion's keyword "bluetooth speaker" and category 21, the same
 * suggestion the mapper test reads from the backend.
 */
package com.ebay.app.search.activities;

import static com.ebay.app.search.SearchHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.search.SearchHost;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.savedSearch.activities.SavedSearchAdListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Typing a keyword shows the backend's suggestions; picking one opens the results list. */
@RunWith(RobolectricTestRunner.class)
public class KeywordSearchTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void typedKeywordShowsSuggestionsAndPickingOneOpensResults() throws Exception {
        // The suggestion carries a category id, so the trees are loaded before the screen opens.
        SearchHost.awaitTrees();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("ParentActivity", SavedSearchAdListActivity.class.getName());
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        activity.searchEditText.setText("speak");
        // The list view may be absent until suggestions arrive, so it is null-checked before the
        // cast, and getCount counts the adapter's items.
        waitFor(() -> activity.findViewById(R.id.suggestionListView) != null
                && ((ListView) activity.findViewById(R.id.suggestionListView)).getCount() > 0);

        ListView list = activity.findViewById(R.id.suggestionListView);
        // Row 0 is clicked as adapter position 0, which treats the first child as the first
        // suggestion.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchAdListActivity.class.getName(), next.getComponent().getClassName());
        SearchParameters params = next.getBundleExtra("args").getParcelable("search-parameters");
        assertEquals("bluetooth speaker", params.getKeyword());
        assertEquals("21", params.getCategoryId());
    }
}
