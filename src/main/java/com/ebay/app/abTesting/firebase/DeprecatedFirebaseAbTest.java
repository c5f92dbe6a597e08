package com.ebay.app.abTesting.firebase;

import android.content.Context;

import app.logging.AppLog;

import com.ebay.app.abTesting.AbTestInfo;
import com.ebay.app.abTesting.DfpTrackingAbTest;
import com.ebay.app.abTesting.firebase.model.DefaultFirebaseTestConfig;
import com.ebay.app.abTesting.firebase.model.FirebaseTestConfig;
import com.ebay.app.abTesting.firebase.model.FirebaseTestConfig.TestStatus;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class for A/B tests whose groups are configured through Firebase remote config. The config of each group
 * can be overridden locally through shared preferences.
 */
@Deprecated
public abstract class DeprecatedFirebaseAbTest implements AbTestInfo, DfpTrackingAbTest {

    private static final String TAG = AppLog.tagFor(DeprecatedFirebaseAbTest.class);
    private final String mBaseKey;
    private TestGroup mActiveTestGroup;
    private FirebaseTestConfig mActiveTestingConfig;
    private Map<TestGroup, FirebaseTestConfig> mTestConfigMap;

    public enum TestGroup {
        A, B, C, D;
    }

    /**
     * Only the listed groups are loaded; any other group has no entry and reports OFF. The active
     * config starts as the default, so abLabel() and getAdSenseChannelId() have something to read
     * when no group is ON_TESTING.
     */
    protected DeprecatedFirebaseAbTest(String baseKey, TestGroup... testGroups) {
        mActiveTestingConfig = new DefaultFirebaseTestConfig();
        mTestConfigMap = new HashMap<>();
        mBaseKey = baseKey;
        // Must run last, because it reads mBaseKey and writes into mTestConfigMap.
        initializeTestConfig(testGroups);
    }

    /**
     * This returns the appropriate firebase configuration depending on if debug app setting is set.
     *
     * @return the {@link FirebaseTestConfig} parsed into an instance.
     */
    private FirebaseTestConfig getAbTestConfig(TestGroup testGroup) {
        // A local override in shared preferences takes priority over remote config.
        String firebaseConfig = getTestOverride(getTestGroupKey(testGroup));
        // Remote config is not consulted when debug is enabled
        if (firebaseConfig.isEmpty() && !AppSettingsImpl.getInstance().isDebugEnabled()) {
            firebaseConfig = FirebaseRemoteConfigManager.getConfig().getAbConfig(getTestGroupKey(testGroup));
        }

        // With no override and no remote value (always the case in debug without an override), the
        // group gets the default config.
        if (firebaseConfig.isEmpty()) {
            return new DefaultFirebaseTestConfig();
        }

        // Malformed JSON is logged and falls back to the default, so construction never fails on
        // bad config.
        try {
            return new Gson().fromJson(firebaseConfig, FirebaseTestConfig.class);
        } catch (com.google.gson.JsonSyntaxException | AssertionError e) {
            AppLog.error(TAG, e.getMessage());
            return new DefaultFirebaseTestConfig();
        }
    }

    /**
     * Method to retrieve a string from shared preferences.
     *
     * @return the config for a given key or an empty string if no overrides have been made
     */
    private String getTestOverride(String key) {
        return CoreApplication.getInstance().getSharedPreferences(AppSettingsImpl.AB_OVERRIDES_KEY, Context.MODE_PRIVATE)
            .getString(key, "");
    }

    /**
     * Gson leaves status null when the JSON lacks it, and then isOff, isOn and isOnTesting are all
     * false.
     */
    private TestStatus getTestStatus(TestGroup group) {
        FirebaseTestConfig config = mTestConfigMap.get(group);
        if (config != null) {
            return config.status;
        } else {
            return TestStatus.OFF;
        }
    }

    protected String getTestGroupKey(TestGroup group) {
        // Example: base "SrpStickyBannerPercent" with group A gives "SrpStickyBannerPercent_a".
        return mBaseKey + "_" + group.toString().toLowerCase();
    }

    private void initializeTestConfig(TestGroup... testGroups) {
        for (TestGroup group : testGroups) {
            FirebaseTestConfig config = getAbTestConfig(group);
            mTestConfigMap.put(group, config);
            // If several groups are ON_TESTING, the last one in argument order becomes active.
            if (config.status == TestStatus.ON_TESTING) {
                mActiveTestingConfig = getAbTestConfig(group);
                mActiveTestGroup = group;
            }
        }
    }

    /**
     * Check if the specified TestGroup is in either the On state or the on testing state
     */
    private boolean isGroup(TestGroup group) {
        // isOn already includes ON_TESTING, so this is true for ON or ON_TESTING.
        return isOn(group) || isOnTesting(group);
    }

    /**
     * @return true if one of the groups of this test is in the on testing state
     */
    @Override
    public boolean isInAnyTestGroup() {
        // Only ON_TESTING sets the active group. A group that is merely ON leaves this false.
        return mActiveTestGroup != null;
    }

    protected boolean isOff(TestGroup testGroup) {
        return TestStatus.OFF == getTestStatus(testGroup);
    }

    protected boolean isOn(TestGroup testGroup) {
        // ON_TESTING also counts as on.
        return TestStatus.ON == getTestStatus(testGroup) || isOnTesting(testGroup);
    }

    protected boolean isOnTesting(TestGroup testGroup) {
        return TestStatus.ON_TESTING == getTestStatus(testGroup);
    }

    protected boolean isGroupA() {
        return isGroup(TestGroup.A);
    }

    protected boolean isGroupB() {
        return isGroup(TestGroup.B);
    }

    protected boolean isGroupC() {
        return isGroup(TestGroup.C);
    }

    protected boolean isGroupD() {
        return isGroup(TestGroup.D);
    }

    @Override
    public String abLabel() {
        // Without an ON_TESTING group this is the default config's label.
        return mActiveTestingConfig.abLabel;
    }

    public TestGroup getActiveTestGroup() {
        return mActiveTestGroup;
    }

    public String getAdSenseChannelId() {
        return mActiveTestingConfig.channelId;
    }

    public String getBaseKey() {
        return mBaseKey;
    }

    @Override
    public String getPtg() {
        // The PTG value is the same as the AB label.
        return abLabel();
    }

    Map<TestGroup, FirebaseTestConfig> getTestConfigMap() {
        return mTestConfigMap;
    }

}
