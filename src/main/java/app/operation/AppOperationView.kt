package app.operation

import app.download.DownloadPriority
import app.download.JobStatus
import app.download.PackageAction

/** One operation row joined with its app, version and file, as [AppOperationFactory] builds it. */
data class AppOperationView(
    val appName: String,
    val appPackageName: String,
    val groupId: Long,
    val operationType: PackageAction,
    val operationStatus: JobStatus,
    val operationPriority: DownloadPriority,
    val operationId: Long,
    val versionCode: Long?,
    val fileName: String?,
    val remoteTaskId: Int,
    val remoteVersionId: Int,
    val failureMessage: String?,
)
