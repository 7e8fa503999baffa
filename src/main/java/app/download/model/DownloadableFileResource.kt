/*
 * Groups a file id and operation id with the file name, URL and current operation status.
 */
package app.download.model

import app.download.model.Operation.AppOperationStatus

data class DownloadableFileResource(
    val fileId: File.Id,
    val operationId: Operation.Id,
    val fileName: String,
    val url: String,
    val operationStatus: AppOperationStatus,
)
