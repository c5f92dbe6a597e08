/*
 * Runs a search for "speaker" with a config subclass installed as the app config, so the
 * save-search reminder is enabled, and checks that the reminder is hidden before the search field
 * gives up the keyboard and visible after. It then taps the reminder's save button and confirms
 * the save dialog. Finally it waits until the saved-search notifier counts one search and checks
 * that the reminder tracker reports one start. The dialog helper looks the fragment up by its
 * class name used as a tag, so it yields null until that fragment has been added.
 */
package com.ebay.app.search.savedSearch.fragments;

import static com.ebay.app.search.SearchHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.drarotor.android.UkAppConfig;
import com.drarotor.android.beta.R;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.postAd.PostingHost;
import com.ebay.app.saveSearchReminder.SaveSearchReminderTracker;
import com.ebay.app.savedSearch.cache.SavedSearchNotifier;
import com.ebay.app.search.SearchHost;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.views.SearchEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On a site that turns the reminder on, the results of a search show it once the keyboard goes; Save saves the search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SaveSearchReminderTest {

    /**
     * JUnit applies this rule around each test, so the backend it holds is set up before the test
     * body runs and torn down after it.
     */
    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    /** The built site's config leaves the reminder off; this site's config turns it on. */
    public static class ReminderSiteConfig extends UkAppConfig {
        @Override
        public boolean isSaveSearchReminderEnabled() {
            return true;
        }
    }

    @Test
    public void reminderSavesTheSearch() throws Exception {
        SearchHost.awaitTrees();
        PostingHost.signIn(PostingHost.SELLER);
        // Installed after sign-in but before the search creates the results screen, so that screen
        // is created under this config.
        AppConfig.setInstance(new ReminderSiteConfig());
        SearchAdListActivity results = SearchHost.search("speaker");
        View reminder = results.findViewById(R.id.save_search_reminder);
        // On a fresh results screen the reminder starts out hidden.
        assertEquals(View.GONE, reminder.getVisibility());

        SearchEditText field = results.findViewById(R.id.search_edit_text);
        // The field gets focus first, then a BACK key-down goes through onKeyPreIme, the hook the
        // platform calls before the input method when back is pressed while the keyboard is up.
        field.requestFocus();
        field.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Idling the main looper runs the work the key handler posted, so the visibility change is
        // in place before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, reminder.getVisibility());

        results.findViewById(R.id.save_search_btn).performClick();
        // The dialog fragment is added asynchronously, so the test waits for both the fragment and
        // its view before it clicks inside it.
        waitFor(() -> dialog(results) != null && dialog(results).getView() != null);
        dialog(results).getView().findViewById(R.id.done).performClick();
        // Saving is asynchronous, so the test polls until the notifier counts exactly one saved
        // search.
        waitFor(() -> SavedSearchNotifier.getInstance().getTotalCount() == 1);
        // A new tracker instance still reports one start, so the count lives in state outside the
        // tracker object.
        assertEquals(1, new SaveSearchReminderTracker().getStartCount());
    }

    /**
     * findFragmentByTag returns null until the fragment is added, and the waitFor condition relies
     * on that null.
     */
    private static DialogFragment dialog(SearchAdListActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(SaveSearchDialogFragment.class.getName());
    }
}
