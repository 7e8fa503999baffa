/*
 * Holds one fileEntity row; expected_size may be null and status is a DownloadStatus.
 */
package app.operation

import app.download.DownloadStatus

data class FileEntity(
    val id: Long,
    val version_id: Long,
    val remote_name: String,
    val remote_url: String,
    val expected_size: Long?,
    val status: DownloadStatus,
) {

    class FileEntityColumns
}
