/*
 * Captures the arguments of one openSession call and replays them on the NativeComponent that the
 * provider passes to its a callback.
 */
package app.crashlytics;

import s5.Q_2;

public final class DeferredOpenSession implements H5.a_2.a_3 {
    public final String sessionId;
    public final long timestamp;
    public final Q_2 snapshots;

    public DeferredOpenSession(String str, long timestamp, Q_2 sessionData) {
        this.sessionId = str;
        this.timestamp = timestamp;
        this.snapshots = sessionData;
    }

    @Override
    public final void a(H5.b_2 provider) {
        // The cast assumes the provider yields a NativeComponent; any other type throws
        // ClassCastException.
        NativeComponent nativeComponent = (NativeComponent) provider.get();
        Q_2 sessionData = this.snapshots;
        nativeComponent.openSession(this.sessionId, this.timestamp, sessionData);
    }
}
