/*
 * Immutable display data for one operation, read by OperationItem.
 */
package app.management.runtime

import app.operation2.AppOperationType

data class RuntimeAppOperationUiState(
    val appName: String,
    val operationType: AppOperationType,
    val operationStatus: OperationStatus
)
