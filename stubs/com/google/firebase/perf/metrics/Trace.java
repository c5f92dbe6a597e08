// Stand-in for Firebase Performance Monitoring's trace (see FirebasePerformance): it measures nothing.
package com.google.firebase.perf.metrics;

public class Trace {

    private final String name;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
    }

    public void stop() {
    }
}
