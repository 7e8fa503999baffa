/*
 * Supplies the image loader's disk cache, creating it lazily and storing it in the static field
 * r_2.b, so every provider instance shares one cache per process. The check and the creation both
 * run under the lock of the r_2.a singleton, so concurrent first calls build only one cache.
 */
package app.imagecache;

import C3.r_2;

import android.content.Context;
import android.graphics.Bitmap;

import cb.C_2;

import java.io.File;

public final class DiskCacheProvider implements K8.a_2 {
    public final ImageLoaderConfig.Builder contextProvider;

    public DiskCacheProvider(ImageLoaderConfig.Builder provider) {
        this.contextProvider = provider;
    }

    @Override
    public final Object b() {
        ImageLoaderConfig.Builder factory = this.contextProvider;
        r_2 singleton = r_2.a;
        Context context = factory.a;
        q3.f_2 diskCache;
        synchronized (singleton) {
            diskCache = r_2.b;
            if (diskCache == null) {
                q3.a_2.a_3 builder = new q3.a_2.a_3();
                Bitmap.Config defaultConfig = C3.j_2.a;
                File cacheDir = context.getCacheDir();
                // When there is no cache directory, creation fails with IllegalStateException and
                // nothing is stored, so the next call tries again.
                if (cacheDir == null) {
                    throw new IllegalStateException("cacheDir == null");
                }
                // The boolean result of mkdirs is ignored; it is false when the directory already
                // exists, which is the normal case after the first run.
                cacheDir.mkdirs();
                File file = H8.c_2.f(cacheDir);
                String separator = C_2.b;
                builder.a = C_2.a_2.b(file);
                diskCache = builder.a();
                // Stored only after a successful build, so any exception above leaves r_2.b null.
                r_2.b = diskCache;
            }
        }
        return diskCache;
    }
}
