/*
 * Holds the six values read for an operation that runtime code processes or recovers; only
 * fileName may be null.
 */
package app.operation

import app.download.JobStatus
import app.download.PackageAction

/**
 * An operation that is to be processed or recovered at runtime.
 */
data class RuntimeAppOperationView(
    val groupId: Long,
    val operationStatus: JobStatus,
    val appPackageName: String,
    val operationId: Long,
    val operationType: PackageAction,
    val fileName: String?,
) {
    /**
     * Labels each field with its snake_case column name rather than the property name.
     */
    override fun toString(): String =
        "RuntimeAppOperationToBeProcessedOrRecoveredView(group_id=$groupId, operation_status=$operationStatus, " +
            "app_package_name=$appPackageName, operation_id=$operationId, operation_type=$operationType, " +
            "file_name=$fileName)"
}
