package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for the crash-reporting service's event log (no registry serves it): events go to
 * the device log.
 */
public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.getEventName());
    }
}
