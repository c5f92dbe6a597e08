/*
 * Signs the seller in, saves a draft ad through DraftManager and loads it back. Each step reports
 * through a listener into an AtomicReference that the test thread waits on.
 */
package com.ebay.app.postAd.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import com.ebay.app.common.startup.StartHost;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.PostingHost;

/** The server keeps the draft and gives it back. */
@RunWith(RobolectricTestRunner.class)
public class DraftTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void serverDraftIsSavedAndLoadedBack() {
        PostingHost.signIn(PostingHost.SELLER);
        Ad draft = new Ad();
        draft.setTitle("Camping stove");
        draft.setCategoryId("23");
        AtomicReference<String> saved = new AtomicReference<>();
        // A failure is stored as "failed" rather than left null, so the wait ends and the equals
        // check shows which outcome came.
        DraftManager.getInstance().saveDraftImmediately(draft, new DraftSaveListener() {
            public void onSaveSuccess() { saved.set("ok"); }
            public void onSaveFailure() { saved.set("failed"); }
        });
        assertTrue(StartHost.waitFor(() -> saved.get() != null));
        assertEquals("ok", saved.get());
        AtomicReference<Ad> loaded = new AtomicReference<>();
        DraftManager.getInstance().loadDraft(new DraftLoadListener() {
            public void onSuccess(Ad ad) { loaded.set(ad); }
            // A failure stores an empty Ad, so the wait ends and the title check fails instead of
            // timing out.
            public void onFailure() { loaded.set(new Ad()); }
        });
        assertTrue(StartHost.waitFor(() -> loaded.get() != null));
        assertEquals("Camping stove", loaded.get().getTitle());
    }
}
