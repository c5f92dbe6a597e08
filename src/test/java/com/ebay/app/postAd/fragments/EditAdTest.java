/*
 * Signs the seller in and opens My Ads until the repository holds ad 1003, then opens its edit
 * screen. It checks the loaded description and title and changes the title. Once category 23's
 * post metadata is cached, it publishes from the fragment. The started PostAdService is run by
 * hand, and the backend's copy of the ad must end up with the new title.
 */
package com.ebay.app.postAd.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.drarotor.android.beta.R;
import com.ebay.app.category.CategoryPostMetadataCache;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.PostingHost;
import com.ebay.app.postAd.activities.EditAdActivity;
import com.ebay.app.postAd.activities.EditAdPostActivity;
import com.ebay.app.postAd.transmission.PostAdService;

/** An ad from my ads opens in the edit screen with its details; saving sends the change through the post service to the backend. */
@RunWith(RobolectricTestRunner.class)
public class EditAdTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void editsAnOwnAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PostingHost.signIn(PostingHost.SELLER);
        StartHost.open(new Intent(app, MyAdsActivity.class));
        assertTrue(StartHost.waitFor(() -> MyAdsRepository.getInstance().getAd("1003") != null));
        // Set before the edit screen opens, so its window is marked visible from the start. System
        // properties stay set for later tests in the same JVM.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true"); // windows shown when added, as the system shows them
        EditAdActivity activity = (EditAdActivity) StartHost.open(EditAdPostActivity.createIntent("1003"), true);
        assertTrue(StartHost.waitFor(activity::isAdLoaded));
        assertEquals("Aluminium frame, serviced last month.", activity.getPostingAd().getDescription());
        TextView title = activity.findViewById(R.id.titleEditText);
        // The title field is filled after the ad loads, so the test waits for its text before
        // editing it.
        assertTrue(StartHost.waitFor(() -> "Road bike, 54cm frame".equals(title.getText().toString())));
        title.setText("Road bike, 56cm frame");
        PostAdFragment fragment = (PostAdFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PostAdFragment).findFirst().get();
        // Category 23's metadata is requested and awaited before publishing, so the form has it
        // when finalizeAndPublish runs.
        CategoryPostMetadataCache.getInstance().requestMetadata("23");
        assertTrue(StartHost.waitFor(() -> CategoryPostMetadataCache.getInstance().getMetadata("23") != null));
        fragment.finalizeAndPublish();
        // Idling runs the posted work, so the service start is queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PostAdService.class.getName(), service.getComponent().getClassName());
        // The repository already holds the new title before the service has sent anything.
        assertEquals("Road bike, 56cm frame", MyAdsRepository.getInstance().getAd("1003").getTitle());
        // Runs the queued intent as the system would, with flags 0 and start id 1.
        Robolectric.buildService(PostAdService.class, service).create().startCommand(0, 1);
        // The backend is polled with plain GETs until its copy of ad 1003 carries the new title.
        assertTrue(StartHost.waitFor(() -> PostingHost.get(backend.server.capiUrl() + "ads/1003").contains("Road bike, 56cm frame")));
    }
}
