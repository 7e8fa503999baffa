package app.image

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

/** Reads the installed packages through the call that the running platform offers. */
object ImageSyncSource {
    fun installedPackages(packageManager: PackageManager): List<PackageInfo> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getInstalledPackages(PackageManager.PackageInfoFlags.of(0))
        } else {
            @Suppress("DEPRECATION")
            packageManager.getInstalledPackages(0)
        }
}
