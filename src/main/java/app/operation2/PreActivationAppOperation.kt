/*
 * Concrete AppOperation, a data class holding every field directly.
 */
package app.operation2

import app.device.PackageInformation

data class PreActivationAppOperation(
    override val productName: String,
    override val packageName: String,
    override val versionName: String,
    override val versionCode: Long?,
    override val operationType: AppOperationType,
    override val fileRemoteSource: FileRemoteSource
) : AppOperation {
    /**
     * True only when a target versionCode is set and the installed one is lower, e.g. installed 5
     * and target 7 gives true; a null target always gives false.
     */
    override fun isExpired(packageInformation: PackageInformation): Boolean =
        this@PreActivationAppOperation.versionCode?.let { target ->
            packageInformation.versionCode < target
        } == true
}
