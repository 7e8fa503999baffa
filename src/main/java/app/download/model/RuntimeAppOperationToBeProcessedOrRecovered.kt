/*
 * Carries an operation's id, status, type and package name, together with a file name that may be
 * null.
 */
package app.download.model

import app.download.model.Operation.AppOperationStatus
import app.operation2.AppOperationType

data class RuntimeAppOperationToBeProcessedOrRecovered(
    val operationId: Operation.Id,
    val operationStatus: AppOperationStatus,
    val type: AppOperationType,
    val packageName: String,
    val fileName: String?,
)
