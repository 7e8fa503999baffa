package info

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

/** Reads this application's own package information. */
object DefaultAppInfoProvider {
    /** Null when the package manager does not know the package. */
    fun getPackageInfo(context: Context): PackageInfo? =
        try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
}
