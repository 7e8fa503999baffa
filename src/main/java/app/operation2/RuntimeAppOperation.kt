/*
 * A runtime app operation that carries a priority and task and version ids, and is expired when
 * its target version code is above the installed one.
 */
package app.operation2

import app.device.PackageInformation

data class RuntimeAppOperation(
    override val productName: String,
    override val packageName: String,
    override val versionName: String,
    override val versionCode: Long?,
    override val operationType: AppOperationType,
    override val fileRemoteSource: FileRemoteSource,
    val priority: AppOperationPriority,
    val taskId: Int,
    val versionId: Int
) : AppOperation {
    override fun isExpired(packageInformation: PackageInformation): Boolean {
        // A null versionCode is never expired; for example, target 5 against installed 4 gives
        // true, and equal codes give false.
        return versionCode != null && versionCode > packageInformation.versionCode
    }
}
