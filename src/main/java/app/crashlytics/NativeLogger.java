package app.crashlytics;

import android.util.Log;

public final class NativeLogger {
    public static final NativeLogger INSTANCE = new NativeLogger();

    /**
     * Levels 4 and above (INFO, WARN, ERROR) always log. Lower levels depend on the tag's
     * configured level.
     */
    public final boolean isLoggable(int i) {
        return 4 <= i || Log.isLoggable("FirebaseCrashlytics", i);
    }

    public final void debug(String str) {
        if (isLoggable(3)) {
            Log.d("FirebaseCrashlytics", str, null);
        }
    }

    public final void verbose(String str) {
        if (isLoggable(2)) {
            Log.v("FirebaseCrashlytics", str, null);
        }
    }

    /**
     * Always logs, since 5 is at least 4.
     */
    public final void warning(Exception exc, String str) {
        if (isLoggable(5)) {
            Log.w("FirebaseCrashlytics", str, exc);
        }
    }
}
