/*
 * Runs a signed-in seller through the post form with the title left empty, presses the post button
 * and checks that the refusal shows. The latest toast must be the highlight-errors message, and no
 * activity may be started, so the flow stops on the form.
 */
package com.ebay.app.postAd.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.postAd.PostingHost;
import com.ebay.app.postAd.activities.PostActivity;

/** An ad without a title is refused: nothing is posted and the seller is told to mend the marked fields. */
@RunWith(RobolectricTestRunner.class)
public class PostAdTitleRequiredTest {

    /**
     * As a JUnit rule, the backend is set up before the test method runs and torn down after it.
     */
    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void refusesAnAdWithoutTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PostingHost.signIn(PostingHost.SELLER);
        PostActivity activity = PostingHost.shown((PostActivity) StartHost.open(new Intent(app, PostActivity.class)));
        // The first value is the title, given as an empty string, and the other two pick the
        // category, so the title is the field the form should refuse.
        PostingHost.fill(activity, "", "For Sale", "Bikes");
        activity.findViewById(R.id.post_ad_button).performClick();

        assertEquals(app.getString(R.string.PostHighlightErrorsToast), ShadowToast.getTextOfLatestToast());
        // A null next intent means the click started no further screen, so nothing went on past
        // the form.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
