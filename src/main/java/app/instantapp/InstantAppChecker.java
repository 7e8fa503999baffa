/*
 * Tells whether the caller of the current Binder transaction is an instant app, using a wrapped
 * Context for package lookups. isInstantApp picks its source of truth by comparing the calling UID
 * with this process's UID.
 */
package app.instantapp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

public final class InstantAppChecker {
    public final Context context;

    public InstantAppChecker(Context context) {
        this.context = context;
    }

    /**
     * The argument order is the reverse of PackageManager.getPackageInfo. An unknown package
     * throws NameNotFoundException.
     */
    public final PackageInfo getPackageInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public final boolean isInstantApp() {
        int callingUid = Binder.getCallingUid();
        int myUid = android.os.Process.myUid();
        Context context = this.context;
        // Binder.getCallingUid returns this process's own UID outside a transaction or for
        // in-process calls, so the check is made for this app's own context.
        if (callingUid == myUid) {
            return com.google.android.gms.common.wrappers.InstantApps.isInstantApp(context);
        }
        // PackageManager.isInstantApp(String) exists only from Android O. On older versions, or
        // when the UID has no package name, the result is false.
        if (com.google.android.gms.common.util.PlatformVersion.isAtLeastO()) {
            String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return context.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }
}
