// Stand-in for Firebase Analytics: an event is written to android.util.Log and kept nowhere else.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    // logEvent(name, params)
    public void a(Bundle params, String name) {
        Log.i("FirebaseAnalytics", name + " " + params);
    }
}
