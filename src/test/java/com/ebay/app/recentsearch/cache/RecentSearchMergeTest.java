/*
 * Saves two searches with the keyword "lamp" under categories 21 and 22. It then checks that the
 * list ends with a single entry carrying category 22.
 */
package com.ebay.app.recentsearch.cache;

import static com.ebay.app.search.SearchHost.waitFor;
import static org.junit.Assert.assertEquals;

import com.ebay.app.search.models.SearchParametersFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recent-search list keeps one entry per keyword: the newer search replaces the older. */
@RunWith(RobolectricTestRunner.class)
public class RecentSearchMergeTest {

    @Test
    public void aKeywordSearchedAgainReplacesItsEarlierSearch() throws Exception {
        RecentSearchManager manager = RecentSearchManager.getInstance();
        manager.saveSearch(new SearchParametersFactory.Builder().setCategoryId("21").setKeyword("lamp").build());
        // Saves take effect asynchronously, so the first must be listed before the second is made;
        // otherwise the order of the two would be unknown.
        waitFor(() -> manager.getSearchesCopy().size() == 1);
        manager.saveSearch(new SearchParametersFactory.Builder().setCategoryId("22").setKeyword("lamp").build());
        // The first entry switching to category 22 shows the newer search is in front. The size
        // check that follows rules out both entries being kept.
        waitFor(() -> "22".equals(manager.getSearchesCopy().get(0).getSearchParameters().getCategoryId()));
        assertEquals(1, manager.getSearchesCopy().size());
    }
}
