/*
 * Describes an app operation with typed ids for itself, its group, app and version, plus its type,
 * priority, status, creation and update instants, remote task and version numbers, and a nullable
 * failure message.
 */
package app.download.model

import app.operation2.AppOperationPriority
import app.operation2.AppOperationType
import kotlinx.datetime.Instant

data class Operation(
    val id: Id,
    val groupId: GroupId,
    val appId: DownloadId,
    val versionId: VersionId,
    val type: AppOperationType,
    val priority: AppOperationPriority,
    val status: AppOperationStatus,
    val createdAt: Instant,
    val updatedAt: Instant,
    val remoteTaskId: Int,
    val remoteVersionId: Int,
    val failureMessage: String?,
) {
    @JvmInline
    value class Id(val value: Long)

    @JvmInline
    value class GroupId(val value: Long)

    enum class AppOperationStatus {
        PENDING,
        PREPARED,
        IN_PROGRESS,
        SUCCESS,
        FAILED,
        POSTPONED,
        COMPLETED;

    }

}
