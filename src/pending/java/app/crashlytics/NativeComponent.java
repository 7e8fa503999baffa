/*
 * Contract for the Crashlytics native component: an availability flag, per-session queries keyed
 * by a string, and opening a session with a timestamp and session data.
 */
package app.crashlytics;

import s5.Q_2;

public interface NativeComponent {
    NativeSessionFileProvider getSessionFileProvider(String str);

    boolean hasSession(String str);

    boolean isAvailable();

    void openSession(String str, long timestamp, Q_2 sessionData);
}
