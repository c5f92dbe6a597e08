/*
 * Loads ad 1003 through my ads, shows its performance sheet directly and finds the
 * AdPerformanceGenericTips view in the sheet's window. The tips view's first child is read as the
 * tip text and its second child is clicked as the tip's button. The test then reads which activity
 * the click started.
 */
package com.ebay.app.myAds.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.PostingHost;
import com.ebay.app.postAd.activities.EditAdActivity;

/** An own ad without photos gets the add-photos tip in its performance sheet; the tip's button opens the ad for editing. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceTipsTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void tipsAnAdWithoutPhotos() throws Exception {
        PostingHost.signIn(PostingHost.SELLER);
        Activity activity = StartHost.open(new Intent(RuntimeEnvironment.getApplication(), MyAdsActivity.class));
        // The sheet is built from the repository's Ad, so the wait covers the list's load.
        assertTrue(StartHost.waitFor(() -> MyAdsRepository.getInstance().getAd("1003") != null));
        AdPerformanceBottomSheet sheet = new AdPerformanceBottomSheet(activity, MyAdsRepository.getInstance().getAd("1003"));
        sheet.show(); // what the stats button of the ad's row opens
        // The search runs in the dialog's own window, because the sheet's views are not in the
        // activity's tree.
        AdPerformanceGenericTips tips = find(sheet.getWindow().getDecorView());

        // This relies on the child order: child 0 is a TextView holding the tip text and child 1
        // is the tip's button.
        assertEquals(activity.getString(R.string.AddPhotosPerformanceTip), ((TextView) tips.getChildAt(0)).getText().toString());
        tips.getChildAt(1).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the target class is compared; the extras carried for editing are not checked.
        assertEquals(EditAdActivity.class.getName(), edit.getComponent().getClassName());
    }

    /**
     * Depth-first search. It returns null when the tree has no tips view, and the test then fails
     * on its first child read.
     */
    private static AdPerformanceGenericTips find(View view) {
        if (view instanceof AdPerformanceGenericTips) return (AdPerformanceGenericTips) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdPerformanceGenericTips found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
