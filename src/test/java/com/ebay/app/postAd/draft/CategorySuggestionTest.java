/*
 * Asks the category suggestion repository for the title "Mountain bike" against the rule's
 * backend. It blocks on the result and expects category 23 as the first suggestion.
 */
package com.ebay.app.postAd.draft;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ebay.app.common.startup.StartHost;
import com.ebay.app.common.categories.models.CategorySuggestionList;

/** The title suggests a category. */
@RunWith(RobolectricTestRunner.class)
public class CategorySuggestionTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void titleSuggestsItsCategory() {
        // blockingGet waits on the test thread, so the result exists before the assertion.
        CategorySuggestionList list = CategorySuggestionRepository.getInstance().fetchCategorySuggestions("Mountain bike").blockingGet();
        assertEquals("23", list.getSuggestions().get(0).getCategoryId());
    }
}
