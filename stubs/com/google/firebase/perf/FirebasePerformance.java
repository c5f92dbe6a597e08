// Stand-in for Firebase Performance Monitoring (com.google.firebase.perf); the served release needs a newer
// AndroidX and okhttp than this app. A plain stand-in: traces are neither measured nor reported.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public Trace newTrace(String name) {
        return new Trace(name);
    }
}
