/*
 * Joins an app's name, package and version code with one operation's fields; the file fields and
 * failure message are nullable, so a row may lack them.
 */
package app.operation

import app.download.DownloadPriority
import app.download.JobStatus
import app.download.PackageAction

data class SimpleAppOperationView(
    val app_name: String,
    val app_package_name: String,
    val version_code: Long,
    val operation_type: PackageAction,
    val operation_status: JobStatus,
    val operation_priority: DownloadPriority,
    val operation_id: Long,
    val file_id: Long?,
    val file_name: String?,
    val operation_task_id: Int,
    val operation_version_id: Int,
    val operation_failure_message: String?,
)
