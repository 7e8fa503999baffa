/*
 * Wraps the RuntimeAppOperationView constructor as a six-argument function, so
 * RuntimeOperationMapper can pass decoded row values to it.
 */
package app.operation

import app.download.JobStatus
import app.download.PackageAction

/**
 * Creates a [RuntimeAppOperationView] from the columns of a query row.
 */
object RuntimeOperationFactory :
    (Long, JobStatus, String, Long, PackageAction, String?) -> RuntimeAppOperationView {
    /**
     * Arguments map one-to-one, by position, onto the constructor parameters.
     */
    override fun invoke(
        groupId: Long,
        operationStatus: JobStatus,
        appPackageName: String,
        operationId: Long,
        operationType: PackageAction,
        fileName: String?,
    ): RuntimeAppOperationView =
        RuntimeAppOperationView(groupId, operationStatus, appPackageName, operationId, operationType, fileName)
}
