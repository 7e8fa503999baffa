/*
 * Builds an AppOperationView by passing twelve query-row values straight to its constructor, with
 * no conversion or checks; the object is itself the function value, so it can be handed anywhere a
 * twelve-argument factory is expected.
 */
package app.operation

import app.download.DownloadPriority
import app.download.JobStatus
import app.download.PackageAction

/**
 * Creates an [AppOperationView] from the columns of a query row.
 */
object AppOperationFactory :
    (String, String, Long, PackageAction, JobStatus, DownloadPriority, Long, Long?, String?, Int, Int, String?) -> AppOperationView {
    /**
     * Arguments are forwarded by position, so adding or reordering a column means changing this
     * signature, the supertype and the constructor call together.
     */
    override fun invoke(
        appName: String,
        appPackageName: String,
        groupId: Long,
        operationType: PackageAction,
        operationStatus: JobStatus,
        operationPriority: DownloadPriority,
        operationId: Long,
        versionCode: Long?,
        fileName: String?,
        remoteTaskId: Int,
        remoteVersionId: Int,
        failureMessage: String?,
    ): AppOperationView = AppOperationView(
        appName,
        appPackageName,
        groupId,
        operationType,
        operationStatus,
        operationPriority,
        operationId,
        versionCode,
        fileName,
        remoteTaskId,
        remoteVersionId,
        failureMessage,
    )
}
