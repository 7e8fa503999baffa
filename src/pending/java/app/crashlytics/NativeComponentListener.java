/*
 * Callback that DeferredNativeComponent registers in its constructor. When the provider delivers,
 * it logs at debug level and publishes the component into the owner's delegate.
 */
package app.crashlytics;

import android.util.Log;

public final class NativeComponentListener implements H5.a_2.a_3 {
    public final DeferredNativeComponent owner;

    public NativeComponentListener(DeferredNativeComponent deferredNativeComponent) {
        this.owner = deferredNativeComponent;
    }

    @Override
    public final void a(H5.b_2 provider) {
        DeferredNativeComponent deferredNativeComponent = this.owner;
        // Throws NullPointerException early if owner is null.
        deferredNativeComponent.getClass();
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        NativeComponent nativeComponent = (NativeComponent) provider.get();
        // After this set, the owner's queries forward to the real component instead of giving
        // empty answers.
        deferredNativeComponent.delegate.set(nativeComponent);
    }
}
