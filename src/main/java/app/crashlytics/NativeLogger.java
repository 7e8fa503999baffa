/*
 * Singleton wrapper that writes messages under the FirebaseCrashlytics tag to the Android log.
 * Each method checks isLoggable for its level before calling Log.d, Log.v or Log.w.
 */
package app.crashlytics;

import android.util.Log;

public final class NativeLogger {
    public static final NativeLogger INSTANCE = new NativeLogger();

    public final boolean isLoggable(int level) {
        // Levels from INFO (4) up always pass, so warning (5) always logs. Debug (3) and verbose
        // (2) depend on the tag's loggable setting.
        return 4 <= level || Log.isLoggable("FirebaseCrashlytics", level);
    }

    public final void debug(String message) {
        if (isLoggable(3)) {
            Log.d("FirebaseCrashlytics", message, null);
        }
    }

    public final void verbose(String message) {
        if (isLoggable(2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
    }

    public final void warning(Exception exc, String message) {
        if (isLoggable(5)) {
            Log.w("FirebaseCrashlytics", message, exc);
        }
    }
}
