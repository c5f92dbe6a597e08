package com.ebay.app.abTesting.firebase.model;

/**
 * The config of a test group that has no remote or local value: the group is off.
 */
public class DefaultFirebaseTestConfig extends FirebaseTestConfig {

    public DefaultFirebaseTestConfig() {
        status = TestStatus.OFF;
    }
}
