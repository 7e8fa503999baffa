/*
 * Keeps the coarse and fine Android location permission names together in one array, so both can
 * be passed as a set.
 */
package app.permissions

import android.Manifest

object LocationPermissions {
    val locationPermissions: Array<String> =
        arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
}
