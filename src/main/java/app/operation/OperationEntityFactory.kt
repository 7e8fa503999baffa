package app.operation

import app.download.DownloadPriority
import app.download.JobStatus
import app.download.PackageAction
import kotlinx.datetime.Instant

/**
 * Creates an [OperationEntity] from the columns of a query row.
 */
object OperationEntityFactory :
    (Long, Long, Long, Long, PackageAction, DownloadPriority, JobStatus, Instant, Instant, Int, Int, String?) -> OperationEntity {
    /**
     * All twelve arguments go to OperationEntity in order. Four Longs, two Instant and two Ints share
     * types, so swapped arguments still compile.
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
