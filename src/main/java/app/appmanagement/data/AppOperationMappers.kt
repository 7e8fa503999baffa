/*
 * Converts between the storage enums and the domain enums one constant to one constant by name,
 * and builds a domain Operation from a stored OperationEntity. Every when lists all constants with
 * no else branch. Adding a constant to either side therefore stops compilation until a mapping is
 * added here. Status and operation type have mappings in both directions that are exact inverses,
 * so a value written and read back is unchanged. Download state has only the domain-to-storage
 * direction, and priority only storage-to-domain.
 */
package app.appmanagement.data

import app.download.DownloadPriority
import app.download.DownloadStatus
import app.download.JobStatus
import app.download.PackageAction
import app.download.model.DownloadId
import app.download.model.File as File2
import app.download.model.Operation
import app.download.model.VersionId
import app.operation.OperationEntity
import app.operation2.AppOperationPriority
import app.operation2.AppOperationType

fun Operation.AppOperationStatus.toStorageStatus(): JobStatus =
    when (this) {
        Operation.AppOperationStatus.PENDING -> JobStatus.PENDING
        Operation.AppOperationStatus.PREPARED -> JobStatus.PREPARED
        Operation.AppOperationStatus.IN_PROGRESS -> JobStatus.IN_PROGRESS
        Operation.AppOperationStatus.SUCCESS -> JobStatus.SUCCESS
        Operation.AppOperationStatus.FAILED -> JobStatus.FAILED
        Operation.AppOperationStatus.POSTPONED -> JobStatus.POSTPONED
        Operation.AppOperationStatus.COMPLETED -> JobStatus.COMPLETED
    }

fun AppOperationType.toStorageOperationType(): PackageAction =
    when (this) {
        AppOperationType.INSTALL -> PackageAction.INSTALL
        AppOperationType.UPDATE -> PackageAction.UPDATE
        AppOperationType.UNINSTALL -> PackageAction.UNINSTALL
    }

/**
 * All five download states map by name, so storage can record every domain state, including
 * DELETED.
 */
fun File2.DomainDownloadState.toStorageDownloadState(): DownloadStatus =
    when (this) {
        File2.DomainDownloadState.NOT_DOWNLOADED -> DownloadStatus.NOT_DOWNLOADED
        File2.DomainDownloadState.DOWNLOADING -> DownloadStatus.DOWNLOADING
        File2.DomainDownloadState.DOWNLOADED -> DownloadStatus.DOWNLOADED
        File2.DomainDownloadState.DOWNLOAD_FAILED -> DownloadStatus.DOWNLOAD_FAILED
        File2.DomainDownloadState.DELETED -> DownloadStatus.DELETED
    }

/**
 * The ids are wrapped in their domain value classes; the other fields keep the same names.
 */
fun OperationEntity.toDomainOperation(): Operation =
    Operation(
        id = Operation.Id(id),
        groupId = Operation.GroupId(groupId),
        appId = DownloadId(appId),
        versionId = VersionId(versionId),
        type = type.toDomainOperationType(),
        priority = priority.toDomainPriority(),
        status = status.toDomainStatus(),
        createdAt = createdAt,
        updatedAt = updatedAt,
        remoteTaskId = remoteTaskId,
        remoteVersionId = remoteVersionId,
        failureMessage = failureMessage,
    )

/**
 * Used by entity-to-domain mapping and the view mappers of this package.
 */
internal fun DownloadPriority.toDomainPriority(): AppOperationPriority =
    when (this) {
        DownloadPriority.LOW -> AppOperationPriority.LOW
        DownloadPriority.NORMAL -> AppOperationPriority.NORMAL
        DownloadPriority.HIGH -> AppOperationPriority.HIGH
        DownloadPriority.FORCE -> AppOperationPriority.FORCE
    }

/**
 * Covers all seven JobStatus values, so any status read from storage has a domain value.
 */
internal fun JobStatus.toDomainStatus(): Operation.AppOperationStatus =
    when (this) {
        JobStatus.PENDING -> Operation.AppOperationStatus.PENDING
        JobStatus.PREPARED -> Operation.AppOperationStatus.PREPARED
        JobStatus.IN_PROGRESS -> Operation.AppOperationStatus.IN_PROGRESS
        JobStatus.SUCCESS -> Operation.AppOperationStatus.SUCCESS
        JobStatus.FAILED -> Operation.AppOperationStatus.FAILED
        JobStatus.POSTPONED -> Operation.AppOperationStatus.POSTPONED
        JobStatus.COMPLETED -> Operation.AppOperationStatus.COMPLETED
    }

/**
 * Has no BLOCK branch because PackageAction stores only the three actions shown.
 */
internal fun PackageAction.toDomainOperationType(): AppOperationType =
    when (this) {
        PackageAction.INSTALL -> AppOperationType.INSTALL
        PackageAction.UPDATE -> AppOperationType.UPDATE
        PackageAction.UNINSTALL -> AppOperationType.UNINSTALL
    }
