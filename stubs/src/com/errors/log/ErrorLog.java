// Stand-in for com.errors.log.ErrorLog, which is not served here: only log(String), written to
// the Android log.
package com.errors.log;

import android.util.Log;

public final class ErrorLog {
    private ErrorLog() {
    }

    public static void log(String message) {
        Log.e("ErrorLog", String.valueOf(message));
    }
}
