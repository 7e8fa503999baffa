/*
 * Builds an OperationEntity from twelve already-converted row values by passing each to the
 * constructor in the same position, with no checks; OperationEntityWithStatusMapper calls it after
 * decoding a cursor row.
 */
package app.operation

import app.download.DownloadPriority
import app.download.JobStatus
import app.download.PackageAction
import kotlinx.datetime.Instant

/**
 * Creates an [OperationEntity] from the columns of a query row.
 */
object OperationEntityWithStatusFactory :
    (Long, Long, Long, Long, PackageAction, DownloadPriority, JobStatus, Instant, Instant, Int, Int, String?) -> OperationEntity {
    /**
     * Matches OperationEntityFactory's signature argument for argument, so either one builds the
     * same entity from the same values.
     */
    override fun invoke(
        id: Long,
        groupId: Long,
        appId: Long,
        versionId: Long,
        type: PackageAction,
        priority: DownloadPriority,
        status: JobStatus,
        createdAt: Instant,
        updatedAt: Instant,
        attemptCount: Int,
        maxAttempts: Int,
        failureMessage: String?,
    ): OperationEntity = OperationEntity(
        id,
        groupId,
        appId,
        versionId,
        type,
        priority,
        status,
        createdAt,
        updatedAt,
        attemptCount,
        maxAttempts,
        failureMessage,
    )
}
