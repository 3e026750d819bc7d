package com.google.firebase.perf.network;

import java.net.URLConnection;

/**
 * Stand-in for firebase-perf's FirebasePerfUrlConnection (firebase-perf is not served here).
 * Without Firebase performance monitoring there is nothing to record, so the connection is handed
 * back as it is.
 */
public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(URLConnection connection) {
        return connection;
    }
}
