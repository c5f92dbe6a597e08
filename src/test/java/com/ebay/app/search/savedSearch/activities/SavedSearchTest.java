/*
 * Signs in as the seller, searches for "speaker" from the search screen and opens the results from
 * the recorded intent. It saves the search through the menu item and the dialog's done button, and
 * checks that no error dialog was added. It then opens the saved-search screen and waits for a
 * single row mentioning "speaker". A long click selects that row, the delete action is sent
 * straight to the list fragment, and the list must end up empty.
 */
package com.ebay.app.search.savedSearch.activities;

import static com.ebay.app.search.SearchHost.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.postAd.PostingHost;
import com.ebay.app.search.SearchHost;
import com.ebay.app.search.activities.SearchActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.savedSearch.fragments.SaveSearchDialogFragment;
import com.ebay.app.search.savedSearch.fragments.SavedSearchListFragment;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** A search saved from the results list shows in the saved-search list, and deleting it removes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SavedSearchTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void savedSearchIsListedAndDeleted() throws Exception {
        SearchHost.awaitTrees();
        // Sign-in happens before any screen is built.
        PostingHost.signIn(PostingHost.SELLER);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.search_edit_text)).setText("speaker");
        search.onEditorAction(null, EditorInfo.IME_ACTION_SEARCH, null);
        // Built from the intent the search screen recorded, since Robolectric does not launch it.
        SearchAdListActivity results = Robolectric.buildActivity(SearchAdListActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        RecyclerView ads = results.findViewById(R.id.adRecyclerView);
        // The save menu item is used only once results have shown.
        waitFor(() -> ads.getChildCount() > 0);

        shadowOf(results).clickMenuItem(R.id.save_search);
        // The dialog is found with its class name as the tag, and is ready once its view exists.
        waitFor(() -> dialog(results) != null && dialog(results).getView() != null);
        dialog(results).getView().findViewById(R.id.done).performClick();
        // The wait ends when the tag no longer resolves, meaning the dialog has been removed from
        // the fragment manager.
        waitFor(() -> dialog(results) == null);
        // Saving must not have added a fragment tagged "errorDialog".
        assertNull(results.getSupportFragmentManager().findFragmentByTag("errorDialog"));

        SavedSearchActivity saved = Robolectric.buildActivity(SavedSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SavedSearchActivity.class)).setup().get();
        RecyclerView list = saved.findViewById(R.id.searchRecyclerView);
        // Exactly one row is expected, so a saved search left from earlier would make this wait
        // time out.
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(SearchHost.texts(list.getChildAt(0)).contains("speaker"));
        // The long click selects the row before the delete action is sent.
        list.getChildAt(0).performLongClick();
        // The first fragment in the manager is cast to the list fragment; if it is some other
        // fragment the cast throws.
        SavedSearchListFragment fragment = (SavedSearchListFragment) saved.getSupportFragmentManager().getFragments().get(0);
        // The action-mode argument is null, and the menu item is a Robolectric fake that carries
        // only the delete id.
        fragment.onActionItemClicked(null, new RoboMenuItem(R.id.deleteSavedSearch));
        // Four seconds of main-looper time pass before polling, so delayed work posted by the
        // delete gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> list.getChildCount() == 0);
    }

    /**
     * Returns null once the dialog is gone; the cast expects the tagged fragment to be a
     * DialogFragment.
     */
    private static DialogFragment dialog(SearchAdListActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(SaveSearchDialogFragment.class.getName());
    }
}
