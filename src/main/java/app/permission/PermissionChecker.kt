/*
 * Reports runtime permission state through two flags: isEnabled follows the notification
 * permission on API 33 and up, and isVisible needs both coarse and fine location. Each read asks
 * the platform again, so nothing is cached between calls.
 */
package app.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.flow.DeviceInfo
import app.state.StateFlags

internal class PermissionChecker(
    private val applicationContext: Context,
) : StateFlags {

    override val isEnabled: Boolean get() {
        return if (DeviceInfo.atLeastApi33) {
            isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            // Below API 33 notifications need no runtime grant, so this flag is always true there.
            true
        }
    }

    override val isVisible: Boolean get() {
        return isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun isPermissionGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(applicationContext, permission) == PackageManager.PERMISSION_GRANTED
    }
}
