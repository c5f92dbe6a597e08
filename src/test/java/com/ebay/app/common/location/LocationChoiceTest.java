/*
 * Waits for the search trees, opens the home screen, taps its location container and picks London.
 * It then checks that the location cache holds only id 11. It fires the search editor action on
 * home, opens the results activity from the intent home queued, and waits until the list's adapter
 * holds two ads. That shows the chosen location narrowed the search.
 */
package com.ebay.app.common.location;

import static com.ebay.app.search.SearchHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.search.SearchHost;
import com.ebay.app.search.activities.SearchAdListActivity;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A location chosen in the home screen's location tree narrows the results of the next search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LocationChoiceTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void chosenLocationNarrowsResults() throws Exception {
        SearchHost.awaitTrees();
        HomeActivity home = (HomeActivity) StartHost.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class), true);
        home.findViewById(R.id.home_location_container).performClick();
        SearchHost.chooseLocation(home, "London");
        assertEquals(Collections.singletonList("11"), LocationCache.getInstance().getSearchLocationIds());

        // Passes IME_ACTION_SEARCH with no view or key event, so the search starts from the action
        // id alone.
        home.onEditorAction(null, EditorInfo.IME_ACTION_SEARCH, null);
        // Opened from the intent home queued, which is the search that should carry the London
        // choice.
        SearchAdListActivity results = (SearchAdListActivity) StartHost.open(shadowOf(home).getNextStartedActivity());
        RecyclerView ads = results.findViewById(R.id.adRecyclerView);
        // London holds the speaker and, in Camden below it, the bike; of the stand-in's four ads.
        waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getItemCount() == 2);
    }
}
