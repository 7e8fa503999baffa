/*
 * Flattens an operation into one record with ids, app name, package, version code, type, status
 * and priority; the file id and file name may be null.
 */
package app.download.model

import app.download.model.Operation.AppOperationStatus
import app.operation2.AppOperationPriority
import app.operation2.AppOperationType

data class SimpleRuntimeAppOperation(
    val operationId: Operation.Id,
    val fileId: File.Id?,
    val appName: String,
    val packageName: String,
    val versionCode: Long,
    val type: AppOperationType,
    val status: AppOperationStatus,
    val priority: AppOperationPriority,
    val fileName: String?,
)
