/*
 * Covers own-ad management by two routes. Deactivation and activation go through the list's
 * selection bar via tap, while deletion calls MyAdsRepository directly. Results are read back from
 * the backend's ad search through PostingHost.get, and the repository's cached ads are checked
 * after the delete. row and menu search the live view tree, and MyAdsSelectionTest also uses row.
 */
package com.ebay.app.myAds.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.drarotor.android.beta.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.deletead.model.DeleteAdRequest;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.PostingHost;
import com.ebay.app.search.SearchHost;

/** My ads lists the seller's ads; an ad is deactivated and activated again from the list, and another deleted with a reason. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MyAdsTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void listsDeactivatesActivatesAndDeletesOwnAds() throws Exception {
        PostingHost.signIn(PostingHost.SELLER);
        RecyclerView list = StartHost.open(new Intent(RuntimeEnvironment.getApplication(), MyAdsActivity.class)).findViewById(R.id.adRecyclerView);
        MyAdsRepository repository = MyAdsRepository.getInstance();
        // At least three ads must be cached, since the delete below picks its ad by title from
        // that cache.
        assertTrue(StartHost.waitFor(() -> row(list, "Road bike") != null && repository.getCachedAds().size() >= 3));
        // Taken before any change, so this same Ad object can later be checked as gone from the
        // cache.
        Ad table = find(repository, "Oak dining table");

        tap(list, "Road bike", R.id.DeactivateAd);
        // The search for bike stops listing the ad once it is deactivated and lists it again after
        // activation.
        assertTrue(StartHost.waitFor(() -> !PostingHost.get(backend.server.capiUrl() + "ads?q=bike").contains("Road bike")));
        tap(list, "Road bike", R.id.ActivateAd);
        assertTrue(StartHost.waitFor(() -> PostingHost.get(backend.server.capiUrl() + "ads?q=bike").contains("Road bike")));

        // The delete is sent through the repository with a reason, not through the menu.
        repository.deleteAdWithListener(table, new DeleteAdRequest("SOLD_HERE", null));
        // Searching with ad-status=DELETED finds the ad only after the backend has deleted it.
        assertTrue(StartHost.waitFor(() -> PostingHost.get(backend.server.capiUrl() + "ads?q=table&ad-status=DELETED").contains("Oak dining table")));
        assertFalse(repository.getCachedAds().contains(table));
    }

    /** Long-presses the ad's row, as the user selects it, and taps the item of the selection bar's menu. */
    private static void tap(RecyclerView list, String title, int item) {
        // The row must be bound before it can be pressed, and the selection bar's menu appears
        // only after the press, so both are polled for.
        assertTrue(StartHost.waitFor(() -> row(list, title) != null));
        row(list, title).performLongClick();
        assertTrue(StartHost.waitFor(() -> menu(list.getRootView()) != null));
        // performIdentifierAction runs the item as a tap would, with 0 as its flags.
        menu(list.getRootView()).performIdentifierAction(item, 0);
    }

    /**
     * Returns the first bound child whose texts include the title, or null; ads scrolled out of
     * view are not searched.
     */
    static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (SearchHost.texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * The selection bar is told apart from other action menus by being shown and holding a
     * DeleteAd item; the search is depth-first and takes the first match.
     */
    private static Menu menu(View view) {
        if (view instanceof ActionMenuView && view.isShown() && ((ActionMenuView) view).getMenu().findItem(R.id.DeleteAd) != null) {
            return ((ActionMenuView) view).getMenu();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Menu found = menu(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Matches by title prefix, so a cached title may carry more text after it; no match fails the
     * test with the title as the message.
     */
    private static Ad find(MyAdsRepository repository, String title) {
        for (Ad ad : repository.getCachedAds()) {
            if (ad.getTitle().startsWith(title)) return ad;
        }
        throw new AssertionError(title);
    }
}
