/*
 * Common shape of a pending app operation: target package and version, download source, operation
 * kind, and an expiry check against installed package information.
 */
package app.operation2

import app.device.PackageInformation

sealed interface AppOperation {
    val packageName: String
    val productName: String
    val operationType: AppOperationType
    val fileRemoteSource: FileRemoteSource
    fun isExpired(packageInformation: PackageInformation): Boolean
    val versionCode: Long?
    val versionName: String
}
