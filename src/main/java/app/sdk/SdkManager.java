/*
 * Lazily creates one shared DeviceProviderImpl under a class lock; later calls return it and
 * ignore their context.
 */
package app.sdk;

import android.content.Context;

public final class SdkManager {
    public static DeviceProviderImpl instance;

    public static DeviceProvider getInstance(Context context) {
        synchronized (SdkManager.class){
            if (instance == null) {
                instance = new DeviceProviderImpl(context);
            }
        }
        return instance;
    }
}
