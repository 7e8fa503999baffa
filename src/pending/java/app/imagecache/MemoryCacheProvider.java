/*
 * Builds the image loader's in-memory cache, sized from the device's memory class. A share of
 * memory is multiplied by the memory class in megabytes to give a byte budget. A strong cache of
 * that size is then layered over a weak cache, and both layers are returned together.
 */
package app.imagecache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

public final class MemoryCacheProvider implements K8.a_2 {
    public final ImageLoaderConfig.Builder contextProvider;

    public MemoryCacheProvider(ImageLoaderConfig.Builder provider) {
        this.contextProvider = provider;
    }

    @Override
    public final Object b() {
        Context context = this.contextProvider.a;
        Bitmap.Config defaultConfig = C3.j_2.a;
        // Share of the app's memory class given to the cache; smaller on low-RAM devices.
        double percent = 0.2d;
        // Any failure reading the activity manager keeps the 0.2 default.
        try {
            Object systemService = D1.a_2.d(context, ActivityManager.class);
            L8.l_2.d(systemService);
            if (((ActivityManager) systemService).isLowRamDevice()) {
                percent = 0.15d;
            }
        } catch (Exception unused) {
        }
        w3.f_2 weakCache = new w3.f_2();
        int size;
        if (percent <= 0.0d) {
            size = 0;
        } else {
            Bitmap.Config bitmapConfig = C3.j_2.a;
            // 256 MB is the fallback when the memory class cannot be read.
            int memoryClass = 256;
            try {
                Object systemService = D1.a_2.d(context, ActivityManager.class);
                L8.l_2.d(systemService);
                ActivityManager manager = (ActivityManager) systemService;
                // 0x100000 is the large-heap application flag.
                memoryClass = (context.getApplicationInfo().flags & 0x100000) != 0 ? manager.getLargeMemoryClass()
                        : manager.getMemoryClass();
            } catch (Exception unused) {
            }
            double d5 = 1024;
            // Example: 0.2 * 256 * 1024 * 1024 = 53,687,091.2, truncated to 53,687,091 bytes. A
            // low-RAM device with memory class 128 gets 0.15 * 128 MiB = 20,132,659 bytes. Results
            // above Integer.MAX_VALUE clamp to it in the cast.
            size = (int) (percent * memoryClass * d5 * d5);
        }
        // A positive size puts a bounded w3.e_2 in front of the weak cache; otherwise w3.a_2 wraps
        // the weak cache directly.
        w3.g_2 strongCache = size > 0 ? new w3.e_2(size, weakCache) : new w3.a_2(weakCache);
        // Both layers share the same weakCache instance.
        return new w3.d_2(strongCache, weakCache);
    }
}
