package com.ebay.app.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.fragments.dialogs.LocationFilterDialog;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.search.activities.LocationSearchActivity;
import com.ebay.app.search.activities.SearchActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.drarotor.android.beta.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test host of the search jobs: waits for the app's work against the backend stand-in (StartHost.Backend). */
public final class SearchHost {

    private SearchHost() {
    }

    /** Waits until the app has loaded the category and location trees from the stand-in. */
    public static void awaitTrees() {
        waitFor(() -> !"0".equals(CategoryCache.getRootCategoryId())
                && !"0".equals(LocationCache.getInstance().getRootId()));
    }

    /** StartHost.waitFor, failing the test when the condition is not met in time. */
    public static void waitFor(BooleanSupplier condition) {
        assertTrue("condition not met in time", StartHost.waitFor(condition));
    }

    /** Submits the keyword in the search screen, as the user does, and opens the results screen it starts. */
    public static SearchAdListActivity search(String keyword) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.search_edit_text)).setText(keyword);
        search.onEditorAction(null, EditorInfo.IME_ACTION_SEARCH, null);
        return Robolectric.buildActivity(SearchAdListActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
    }

    /** The texts a view shows, each in brackets, in order. */
    public static String texts(View v) {
        if (v instanceof TextView) {
            return "[" + ((TextView) v).getText() + "]";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** In the location tree that the screen opened, the user taps the row that shows the name, then Done. */
    public static void chooseLocation(FragmentActivity screen, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tree = ((DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(LocationFilterDialog.class.getName())).getDialog();
        tapRow(tree.findViewById(R.id.list), name);
        StartHost.shown(tree.getWindow().getDecorView(), "Done").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In the full-screen location search, the user types into its bar and taps the first suggestion, which names the place. */
    public static void typePlace(LocationSearchActivity screen, String typed, String place) {
        EditText field = screen.findViewById(R.id.quick_filter_edit_text);
        field.performClick();
        field.setText(typed);
        RecyclerView list = (RecyclerView) ((ViewGroup) screen.findViewById(R.id.location_search_suggestions_view)).getChildAt(3);
        waitFor(() -> texts(list).startsWith("[" + place + "]"));
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps, once it shows, the row of the list whose title is the name. */
    public static void tapRow(ListView list, String name) {
        waitFor(() -> row(list, name) >= 0);
        int row = row(list, name);
        list.performItemClick(list.getChildAt(row), list.getFirstVisiblePosition() + row, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Which of the rows the list shows, below its header, has the name as its title; -1 if none. */
    private static int row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getFirstVisiblePosition() + i >= list.getHeaderViewsCount()
                    && name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the toolbar's Refine, as the user opens the drawer, waits until the drawer shows and returns its rows. */
    public static RecyclerView openRefine(SearchAdListActivity results) {
        StartHost.shown(results, "Refine").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the drawer slides in
        RecyclerView rows = results.findViewById(R.id.refine_container_recyclerview);
        assertTrue(results.isRightDrawerOpen() && rows.isShown());
        return rows;
    }

    /** Taps, once it shows, the refine drawer's row whose texts start with the given ones ("[Category]"). */
    public static void tapRefineRow(RecyclerView rows, String texts) {
        waitFor(() -> refineRow(rows, texts) != null);
        refineRow(rows, texts).performClick();
    }

    /** The shown row of the refine drawer whose texts start with the given ones ("[Category][For Sale]"); null if none. */
    public static View refineRow(RecyclerView rows, String texts) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).isShown() && texts(rows.getChildAt(i)).startsWith(texts)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** Whether the shown currency stands left of the shown price on its line (their heights overlap), as a price such as "£45" reads. */
    public static boolean readsBefore(TextView currency, TextView price) {
        int[] c = new int[2];
        int[] p = new int[2];
        currency.getLocationOnScreen(c);
        price.getLocationOnScreen(p);
        return currency.isShown() && price.isShown() && c[0] + currency.getWidth() <= p[0]
                && c[1] < p[1] + price.getHeight() && p[1] < c[1] + currency.getHeight();
    }
}
