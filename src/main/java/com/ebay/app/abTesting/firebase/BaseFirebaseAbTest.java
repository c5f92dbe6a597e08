/*
 * Resolves the bucket of one A/B test once, at construction, and answers every group query from
 * that fixed result. The constructor reads the bucket string, taking the local override first and
 * remote config second. It matches that string against the groups the subclass lists and keeps the
 * match, or null. The getters then report that group's label, ptg, channel id and test id, or null
 * and EMPTY when nothing matched. Because activeGroup is final, a later change to the override or
 * the remote value reaches only instances built after it.
 */
package com.ebay.app.abTesting.firebase;

import android.content.Context;

import com.ebay.app.abTesting.AbTestInfo;
import com.ebay.app.abTesting.DfpTrackingAbTest;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.AppSettingsImpl;

import java.util.Locale;

/**
 * Base class for A/B tests whose bucket is the remote config value of one key, for example
 * "B_TRACKING". A value stored under the same key in the A/B overrides preferences wins over the
 * remote one. Only the buckets the test lists can be active; any other value leaves the test in
 * no group.
 */
public abstract class BaseFirebaseAbTest implements AbTestInfo, DfpTrackingAbTest {

    private final String firebaseKey;
    private final FirebaseConfigWrapper firebaseConfig;
    private final FirebaseTestGroup activeGroup;

    /**
     * readBucket uses both firebaseKey and firebaseConfig, so those two fields must be assigned
     * before findGroup is called.
     */
    protected BaseFirebaseAbTest(String firebaseKey, FirebaseTestGroup... testGroups) {
        this.firebaseKey = firebaseKey;
        this.firebaseConfig = FirebaseRemoteConfigManager.getConfig();
        this.activeGroup = findGroup(readBucket(), testGroups);
    }

    private String readBucket() {
        String override = CoreApplication.getInstance()
                .getSharedPreferences(AppSettingsImpl.AB_OVERRIDES_KEY, Context.MODE_PRIVATE)
                .getString(firebaseKey, "");
        // An empty override counts as none, so a cleared override falls back to remote config; for
        // example, override "" and remote "b_on" give "b_on".
        return override.isEmpty() ? firebaseConfig.getString(firebaseKey, "") : override;
    }

    private static FirebaseTestGroup findGroup(String bucket, FirebaseTestGroup[] testGroups) {
        // Matching ignores case and surrounding spaces, so " b_on " becomes "B_ON" and matches a
        // listed B_ON group; a bucket the subclass did not list gives null.
        String wanted = bucket.trim().toUpperCase(Locale.ROOT);
        for (FirebaseTestGroup group : testGroups) {
            if (group.getBucketName().name().equals(wanted)) {
                return group;
            }
        }
        return null;
    }

    private boolean isBucket(FirebaseBucketName on, FirebaseBucketName tracking) {
        return activeGroup != null
                && (activeGroup.getBucketName() == on || activeGroup.getBucketName() == tracking);
    }

    public String getFirebaseKey() {
        return firebaseKey;
    }

    protected FirebaseConfigWrapper getFirebaseConfig() {
        return firebaseConfig;
    }

    public FirebaseTestId getTestId() {
        return activeGroup != null ? activeGroup.getFirebaseTestId() : FirebaseTestId.EMPTY;
    }

    public boolean isGroupA() {
        return isBucket(FirebaseBucketName.A_ON, FirebaseBucketName.A_TRACKING);
    }

    public boolean isGroupB() {
        return isBucket(FirebaseBucketName.B_ON, FirebaseBucketName.B_TRACKING);
    }

    public boolean isGroupC() {
        return isBucket(FirebaseBucketName.C_ON, FirebaseBucketName.C_TRACKING);
    }

    @Override
    public boolean isInAnyTestGroup() {
        // A matched OFF group still counts as being in no test group.
        return activeGroup != null && activeGroup.getBucketName() != FirebaseBucketName.OFF;
    }

    @Override
    public String abLabel() {
        return activeGroup != null ? activeGroup.getAbLabel() : null;
    }

    @Override
    public String getPtg() {
        return activeGroup != null ? activeGroup.getPtg() : null;
    }

    public String getAdSenseChannelId() {
        return activeGroup != null ? activeGroup.getAdSenseChannelId() : null;
    }
}
