/*
 * Seeds the recent-search manager with a root-category keyword search, then opens the search
 * screen and finds its row. Tapping the row must start the results list with that keyword, and the
 * dismiss button must then remove the search from the manager. The parameters read from the
 * started intent are the ones later passed to hasSearch, which ties the tap and the dismissal to
 * the same search.
 */
package com.ebay.app.recentsearch.ui;

import static com.ebay.app.search.SearchHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotor.android.beta.R;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.recentsearch.cache.RecentSearchManager;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.search.SearchHost;
import com.ebay.app.search.activities.SearchActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A search the results list saved shows on the keyword screen, re-runs on a tap and can be dismissed. */
@RunWith(RobolectricTestRunner.class)
public class RecentSearchesTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void savedSearchShowsReRunsAndDismisses() throws Exception {
        // The saved search uses the root category id, which is only real once the category tree
        // has loaded.
        SearchHost.awaitTrees();
        RecentSearchManager manager = RecentSearchManager.getInstance();
        manager.saveSearch(new SearchParametersFactory.Builder()
                .setCategoryId(CategoryCache.getRootCategoryId()).setKeyword("oak desk").build());
        waitFor(() -> !manager.getSearchesCopy().isEmpty());

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        LinearLayout container = activity.findViewById(R.id.recent_search_container);
        // The row is read at index 1, so the container must have more than one child before the
        // saved search can be taken from it.
        waitFor(() -> container.getChildCount() > 1);
        View row = container.getChildAt(1);
        // The row title shows the keyword wrapped in single quotes.
        assertEquals("'oak desk'", ((TextView) row.findViewById(R.id.title)).getText().toString());

        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchAdListActivity.class.getName(), next.getComponent().getClassName());
        // The results screen receives the search as a parcelable under "search-parameters" inside
        // the "args" bundle extra.
        SearchParameters params = next.getBundleExtra("args").getParcelable("search-parameters");
        assertEquals("oak desk", params.getKeyword());

        row.findViewById(R.id.dismiss).performClick();
        // The dismiss click must remove the search at once, because hasSearch is checked without
        // waiting.
        assertFalse(manager.hasSearch(params));
    }
}
