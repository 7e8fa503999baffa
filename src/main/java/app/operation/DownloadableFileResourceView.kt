/*
 * Joins a file's id, URL and name with its operation's id and status.
 */
package app.operation

import app.download.JobStatus

data class DownloadableFileResourceView(
    val file_id: Long,
    val file_url: String,
    val file_name: String,
    val operation_id: Long,
    val operation_status: JobStatus,
)
