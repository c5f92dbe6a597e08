package com.ebay.app.postAd.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ebay.app.category.CategoryPostMetadataCache;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.postAd.PostingHost;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.postAd.activities.PostInProgressActivity;
import com.ebay.app.postAd.transmission.PostAdService;

/** J41 and J44: the post screen publishes the ad, opens the progress screen and starts the background post service. */
@RunWith(RobolectricTestRunner.class)
public class PostAdTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void postsAnAdInTheBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PostingHost.signIn(PostingHost.SELLER);
        PostActivity activity = (PostActivity) StartHost.open(new Intent(app, PostActivity.class));
        PostAdFragment fragment = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PostAdFragment) fragment = (PostAdFragment) f;
        }
        assertNotNull(fragment);
        Ad ad = activity.getPostingAd();
        ad.setTitle("Red touring kayak");
        ad.setDescription("Three metres long, with paddle and spray deck.");
        ad.setCategoryId("23");
        ad.setLocationId("111");
        ad.setPriceValue("250");
        CategoryPostMetadataCache.getInstance().requestMetadata("23");
        assertTrue(StartHost.waitFor(() -> CategoryPostMetadataCache.getInstance().getMetadata("23") != null));
        fragment.finalizeAndPublish();
        shadowOf(Looper.getMainLooper()).idle();

        Intent progress = shadowOf(app).getNextStartedActivity();
        assertEquals(PostInProgressActivity.class.getName(), progress.getComponent().getClassName());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PostAdService.class.getName(), service.getComponent().getClassName());
    }
}
