// Stand-in for Firebase Performance's FirebasePerfUrlConnection (firebase-perf, not served): no
// traces are collected, so the connection is handed back as it is.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
