// Stand-in for Firebase Performance Monitoring's OkHttp wrapper (see FirebasePerformance): the call is
// enqueued as it is, unmeasured.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public class FirebasePerfOkHttpClient {

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
