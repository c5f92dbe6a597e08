package com.ebay.app.abTesting;

import static org.junit.Assert.assertTrue;

import com.ebay.app.common.startup.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bucket chosen for a test (remote value or its override) puts it in a group and reports its label. */
@RunWith(RobolectricTestRunner.class)
public class AbTestsTest {

    @Test
    public void trackingBucketReportsItsLabel() {
        StartHost.bucket("sIconBadgeAbTest", "b_tracking");
        assertTrue(new IconBadgeAbTest().isGroupB());
        assertTrue(AbTestManager.INSTANCE.getAbLabelsSummary().contains("6749-IconBadge_b"));
    }
}
