package com.ebay.app.abTesting;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ebay.app.common.utils.AppSettingsImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J60: the bucket chosen for a test (remote value or its override) puts it in a group and reports its label. */
@RunWith(RobolectricTestRunner.class)
public class AbTestsTest {

    private static void bucket(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppSettingsImpl.AB_OVERRIDES_KEY, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    @Test
    public void trackingBucketReportsItsLabel() {
        bucket("sIconBadgeAbTest", "b_tracking");
        AbTestManager.INSTANCE.reload();
        assertTrue(new IconBadgeAbTest().isGroupB());
        assertTrue(AbTestManager.INSTANCE.getAbLabelsSummary().contains("6749-IconBadge_b"));
    }
}
