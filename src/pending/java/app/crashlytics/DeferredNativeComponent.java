/*
 * Stands in for a NativeComponent that arrives later through a deferred provider. The constructor
 * registers a NativeComponentListener, which stores the real component in the atomic delegate once
 * the provider delivers it. The three query methods read that reference on every call. openSession
 * never reads the delegate; it queues a DeferredOpenSession on the same provider, so the open runs
 * against the real component whenever the provider hands it over.
 */
package app.crashlytics;

import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

import l5.y_2;

import s5.Q_2;

/**
 * Forwards calls to the native component once it becomes available; until then,
 * session opening is deferred and queries answer with empty results.
 */
public final class DeferredNativeComponent implements NativeComponent {
    public static final NoOpSessionFileProvider NO_OP = new NoOpSessionFileProvider();
    /**
     * Stays null until NativeComponentListener sets it. AtomicReference makes that write, made
     * from the provider's callback, visible to any thread that reads it afterwards.
     */
    public final AtomicReference<NativeComponent> delegate = new AtomicReference<>(null);
    public final H5.a_2<NativeComponent> deferredProvider;

    public DeferredNativeComponent(H5.a_2<NativeComponent> deferredProvider) {
        this.deferredProvider = deferredProvider;
        NativeComponentListener listener = new NativeComponentListener(this);
        ((y_2) deferredProvider).a(listener);
    }

    @Override
    public final NativeSessionFileProvider getSessionFileProvider(String str) {
        NativeComponent nativeComponent = this.delegate.get();
        if (nativeComponent == null) {
            // Before the component arrives, the shared empty provider is returned instead of null,
            // so callers need no null check.
            return NO_OP;
        }
        return nativeComponent.getSessionFileProvider(str);
    }

    @Override
    public final boolean isAvailable() {
        NativeComponent nativeComponent = this.delegate.get();
        // False until the delegate is set; after that, whatever the real component reports.
        return nativeComponent != null && nativeComponent.isAvailable();
    }

    @Override
    public final boolean hasSession(String str) {
        NativeComponent nativeComponent = this.delegate.get();
        return nativeComponent != null && nativeComponent.hasSession(str);
    }

    @Override
    public final void openSession(String str, long timestamp, Q_2 sessionData) {
        String message = Cc.d_2.f("Deferring native open session: ", str);
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        // The open goes through the provider even when the delegate is already set; the delegate
        // is never called directly here.
        DeferredOpenSession deferredOpenSession = new DeferredOpenSession(str, timestamp, sessionData);
        ((y_2) this.deferredProvider).a(deferredOpenSession);
    }

    public static final class NoOpSessionFileProvider implements NativeSessionFileProvider {}
}
