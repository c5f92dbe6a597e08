/*
 * Checks search model rules without any screen. The first test starts a BackendServer, fetches
 * suggestions XML over HTTP and maps it. The others build raw suggestions, a histogram map and
 * distance values by hand and check what the mappers and the presenter produce.
 */
package com.ebay.app.search;

import backend.BackendServer;

import com.ebay.app.common.models.Suggestion;
import com.ebay.app.saveSearchReminder.DistanceRangeMapper;
import com.ebay.app.search.models.RawCapiSearchSingleSuggestion;
import com.ebay.app.search.models.RawCapiSearchSuggestionCategory;
import com.ebay.app.search.models.RawCapiSearchSuggestions;
import com.ebay.app.search.models.SearchHistogram;
import com.ebay.app.search.models.SearchSuggestions;
import com.ebay.app.search.models.mapping.CapiSearchSuggestionsMapper;
import com.ebay.app.search.widgets.presenter.MaxDistancePresenter;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Rules of the search models that need no screen: suggestions, histograms, distances. */
public class SearchRulesTest {

    @Test
    public void keywordSuggestionsFromTheBackendKeepTheirCategory() throws Exception {
        BackendServer server = BackendServer.start(0);
        // The server is stopped in the finally block, so a failed assertion or read does not leave
        // it running.
        try (InputStream in = new URL(server.capiUrl() + "suggestions/ads?q=speak&provideCategories=true&size=10").openStream()) {
            String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            SearchSuggestions suggestions = new CapiSearchSuggestionsMapper()
                    .mapFromRaw(new Persister().read(RawCapiSearchSuggestions.class, xml, false));
            assertEquals(1, suggestions.size());
            Suggestion first = suggestions.getSuggestions().get(0);
            assertEquals("bluetooth speaker", first.getName());
            assertEquals("21", first.getCategoryId());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aKeywordGivesOneSuggestionPerCategoryOrOneWithout() {
        RawCapiSearchSuggestions raw = new RawCapiSearchSuggestions();
        raw.rawSearchSuggestionList.add(suggestion("lamp"));
        RawCapiSearchSingleSuggestion desk = suggestion("desk");
        desk.categories.add(category("2"));
        desk.categories.add(category("22"));
        raw.rawSearchSuggestionList.add(desk);
        List<Suggestion> suggestions = new CapiSearchSuggestionsMapper().mapFromRaw(raw).getSuggestions();
        // Trace: "lamp" has no categories and gives one suggestion with a null category. "desk"
        // has categories 2 and 22 and gives one suggestion for each. That makes three in input
        // order, so index 2 is desk in 22.
        assertEquals(3, suggestions.size());
        assertEquals(null, suggestions.get(0).getCategoryId());
        assertEquals("22", suggestions.get(2).getCategoryId());
    }

    private static RawCapiSearchSingleSuggestion suggestion(String keyword) {
        RawCapiSearchSingleSuggestion single = new RawCapiSearchSingleSuggestion();
        single.keyword = keyword;
        return single;
    }

    private static RawCapiSearchSuggestionCategory category(String id) {
        RawCapiSearchSuggestionCategory category = new RawCapiSearchSuggestionCategory();
        category.categoryId = id;
        return category;
    }

    @Test
    public void histogramKeepsWholeCountsOnly() {
        Map<String, String> raw = new HashMap<>();
        // " 7 " with spaces must still parse to 7, while the non-numeric "many" is dropped instead
        // of being stored as zero.
        raw.put("2", " 7 ");
        raw.put("3", "many");
        SearchHistogram histogram = new SearchHistogram(raw);
        assertEquals(Integer.valueOf(7), histogram.getMap().get("2"));
        assertFalse(histogram.getMap().containsKey("3"));
    }

    @Test
    public void distancesMapToRangesAndBarPositions() {
        DistanceRangeMapper ranges = new DistanceRangeMapper();
        // Each distance string maps to a named range; for example, "200" falls into the range
        // named for 250, and "ANY" passes through unchanged.
        assertEquals("ONE", ranges.toDistanceRange("1.5"));
        assertEquals("FIVE", ranges.toDistanceRange("5"));
        assertEquals("TWO_HUNDRED_FIFTY", ranges.toDistanceRange("200"));
        assertEquals("ANY", ranges.toDistanceRange("ANY"));

        int[] shown = new int[2];
        // The anonymous view stores the last progress in shown[0] and the last max distance in
        // shown[1], so the test reads exactly what the presenter pushes out.
        MaxDistancePresenter presenter = new MaxDistancePresenter(new MaxDistancePresenter.MaxDistanceView() {
            public void setProgress(int progressValue) { shown[0] = progressValue; }
            public void onMaxDistanceChanged(int maxDistance) { shown[1] = maxDistance; }
        });
        // 25 becomes bar progress 500, and feeding 500 back yields 25, a round trip. Progress 1000
        // yields 200.
        presenter.setDistance(25);
        assertEquals(500, shown[0]);
        presenter.onProgressSelected(shown[0]);
        assertEquals(25, shown[1]);
        presenter.onProgressSelected(1000);
        assertEquals(200, shown[1]);
    }
}
