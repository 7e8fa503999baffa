package app.appmanagement.data

import app.bills.data.BillsDataSource
import app.download.DownloadPriority
import app.download.DownloadStatus
import app.download.model.AppId
import app.download.model.DownloadableFileResource
import app.download.model.File2
import app.download.model.Operation
import app.download.model.RuntimeAppOperationToBeProcessedOrRecovered
import app.download.model.SimpleRuntimeAppOperation
import app.download.model.VersionId
import app.files.resolveFile
import filesystem.AppInfo
import logging.LogEvent
import app.operation.AppEntity
import app.operation.FileEntity
import app.operation.OperationEntity
import app.operation.VersionEntity
import app.operation2.AppOperationPriority
import app.operation2.AppOperationType
import app.operation2.FileRemoteSource
import app.operation2.RuntimeAppOperation
import app.packagefiles.AppPackageExistenceUseCase
import app.remote.RemoteSource
import app.shared.stateInAsLoadState
import app.status.LoadState
import app.storage.LocalFileState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant

internal class AppManagementRepositoryImpl(
    scope: CoroutineScope,
    private val dataSource: AppManagementDataSourceImpl,
    private val remoteSource: RemoteSource,
    private val appPackageExistence: AppPackageExistenceUseCase,
) : BillsDataSource {

    /**
     * The logger is built on first use.
     */
    val logger: (() -> LogEvent) -> Unit by lazy { events() }

    val downloadableFileResources = dataSource.downloadableFileResources
        .mapToOperations()
        .stateInAsLoadState(scope)

    val simpleOperations = dataSource.simpleOperations
        .mapToSimpleRuntimeAppOperations()
        .stateInAsLoadState(scope)

    val operationsToProcess = dataSource.operationsToProcess
        .asOperationToBeProcessedOrRecovered()
        .stateInAsLoadState(scope)

    override suspend fun loadAll() = withContext(dataSource.driver) {
        // Runs on the data source's driver context, like the other storage calls here.
        SelectHasPendingDownloadsBlock(dataSource)()
    }

    override suspend fun fetchClosureTips(fileId: Long): Pair<Long, VersionId>? {
        val closure = withContext(dataSource.driver) {
            SelectFileByRemoteSourceBlock(dataSource, fileId)()
        } ?: run {
            // An unknown file id is logged and yields null rather than failing.
            logger { CancelEvents(fileId) }
            return null
        }
        return closure.remoteTaskId to closure.remoteVersionId
    }

    override fun observeBillsState(appInfo: AppInfo): Flow<LoadState<Unit, Any>> {
        return remoteSource.observeBillsState(appInfo)
    }

    override fun observeBills(): Flow<LoadState<List<SimpleRuntimeAppOperation>, Any>> {
        return simpleOperations
    }

    override suspend fun updateBillStatus(id: Long, status: File2.Status) {
        val state = status.toStorageDownloadState()
        withContext(dataSource.driver) {
            UpdateOperationStatusBlock(dataSource, state, id).invoke()
        }
    }

    override fun observeBillTypes(): Flow<LoadState<List<DownloadableFileResource>, Any>> {
        return downloadableFileResources
    }

    override fun observeStatuses(): Flow<LoadState<List<RuntimeAppOperationToBeProcessedOrRecovered>, Any>> {
        return operationsToProcess
    }

    override suspend fun fetchTaxNumbers(): Operation.GroupId {
        val lastGroupIdSelection = withContext(dataSource.driver) {
            SelectLastGroupIdBlock(dataSource)()
        }
        // An empty table yields a null max, so the first group id is 1. If the max is 7, the next
        // group is 8.
        val lastGroupId = lastGroupIdSelection.maxGroupId ?: 0L
        return Operation.GroupId(lastGroupId + 1)
    }

    override fun observeBillById(packageName: String): Flow<LoadState<Unit, Any>> {
        return remoteSource.observeBillById(packageName)
    }

    override suspend fun clearLocalBills() = withContext(dataSource.driver) {
        ClearLocalBillsBlock(dataSource)()
    }

    override suspend fun saveClosureBill(
        groupId: Long,
        operation: RuntimeAppOperation,
    ): Operation.Id {
        // App: reuse the stored one or insert it
        var appId = withContext(dataSource.driver) {
            SelectAppOperationBlock(dataSource, operation.packageName)()
        }?.let { AppId(it.id) }
        if (appId == null) {
            val app = AppEntity(operation.name, operation.packageName, 0L)
            // The app row is written only when the package lookup found nothing, and the new id is
            // used for the version and operation below.
            appId = AppId(dataSource.transaction { InsertAppBlock(dataSource, app)() })
            logger { NewAppLog(appId) }
        }
        val appIdValue = appId.value

        // Version
        val versionCode = operation.versionCode ?: -1L
        var versionId = withContext(dataSource.driver) {
            SelectVersionBlock(dataSource, appIdValue, versionCode)()
        }?.let { VersionId(it.id) }
        if (versionId == null) {
            val version = VersionEntity(0L, appIdValue, versionCode, operation.versionName)
            versionId = VersionId(dataSource.transaction { InsertVersionBlock(dataSource, version)() })
            logger { NewVersionLog(versionId) }
        }
        val versionIdValue = versionId.value

        // File: uninstalls need none
        val isUninstall = operation.type == AppOperationType.UNINSTALL
        var isDownloaded = false
        if (!isUninstall) {
            val fileEntity = withContext(dataSource.driver) {
                FindFileBlock(dataSource, operation.file)()
            }
            val fileId = fileEntity?.let { File2.Id(it.id) }
            if (fileId != null) {
                val entity = fileEntity!!
                val file = File2(
                    entity.id,
                    entity.versionId,
                    FileRemoteSource(entity.fileName, entity.url, entity.size),
                    when (entity.status) {
                        DownloadStatus.NOT_DOWNLOADED -> File2.Status.NOT_DOWNLOADED
                        DownloadStatus.DOWNLOADING -> File2.Status.DOWNLOADING
                        DownloadStatus.DOWNLOADED -> File2.Status.DOWNLOADED
                        DownloadStatus.DOWNLOAD_FAILED -> File2.Status.DOWNLOAD_FAILED
                        DownloadStatus.DELETED -> File2.Status.DELETED
                    },
                )
                // Fill in a missing size from the requested file
                var size = entity.size
                // The requested file's size is used only when the stored size is null. A stored
                // size is never overwritten.
                if (size == null) {
                    val remoteSize = operation.file.size
                    if (remoteSize != null) {
                        withContext(dataSource.driver) {
                            UpdateFileSizeBlock(dataSource, remoteSize, fileId.value)()
                        }
                        logger { FileSizeUpdatedLog(fileId, operation) }
                        size = operation.file.size
                    }
                }
                // The status is recomputed from the local disk on every save and written back only
                // when it differs from the stored one.
                val status = getDownloadStatus(size, file.remoteSource.fileName)
                if (file.status != status) {
                    updateBillStatus(fileId.value, status)
                    logger { FileStatusUpdatedLog(fileId, status) }
                }
                isDownloaded = status == File2.Status.DOWNLOADED
            } else {
                // isDownloaded stays false on this path, so an install or update that creates its
                // file row is saved as PENDING.
                val source = operation.file
                val status = getDownloadStatus(source.size, source.fileName)
                val newFile = FileEntity(
                    0L,
                    versionIdValue,
                    source.fileName,
                    source.url,
                    source.size,
                    status.toStorageDownloadState(),
                )
                val newFileId = dataSource.transaction { InsertFileBlock(dataSource, newFile)() }
                logger { NewFileLog(newFileId) }
            }
        }

        // operations: prepared once nothing is left to download
        val type = operation.type
        val isInstallOrUpdate = type == AppOperationType.INSTALL || type == AppOperationType.UPDATE
        // Uninstalls are always PREPARED. Installs and updates are PREPARED only when the file is
        // already on disk. Any other type stays PENDING.
        val status = if (!isUninstall && (!isInstallOrUpdate || !isDownloaded)) {
            Operation.Status.PENDING
        } else {
            Operation.Status.PREPARED
        }
        val storageType = type.toStorageType()
        val existing = withContext(dataSource.driver) {
            SelectOperationBlock(
                dataSource,
                appIdValue,
                versionIdValue,
                operation.userId,
                operation.sessionId,
                storageType,
            )()
        }
        // An operation matches on app, version, user, session and type. On a match, only its
        // status is refreshed and its id returned, so the groupId passed in is ignored.
        var operationId = existing?.let { Operation.Id(it.id) }
        if (operationId != null) {
            val entity = checkNotNull(existing) { "Operation with id: $operationId not found." }
            if (entity.toDomain().status != status) {
                updateBillItem(operationId.value, status, null)
                logger { OperationStatusUpdatedLog(operationId, status) }
            }
            return operationId
        }

        // The same instant is passed for both timestamps of the new row.
        val now = Instant.fromEpochMilliseconds(System.currentTimeMillis())
        val newOperation = OperationEntity(
            0L,
            groupId,
            appIdValue,
            versionIdValue,
            type.toStorageType(),
            when (operation.priority) {
                AppOperationPriority.LOW -> DownloadPriority.LOW
                AppOperationPriority.NORMAL -> DownloadPriority.NORMAL
                AppOperationPriority.HIGH -> DownloadPriority.HIGH
                AppOperationPriority.FORCE -> DownloadPriority.FORCE
            },
            status.toStorageStatus(),
            now,
            now,
            operation.userId,
            operation.sessionId,
            null,
        )
        // The new row's id comes from the insert inside the transaction, and that id is what this
        // method returns.
        operationId = Operation.Id(dataSource.transaction { InsertOperationAction(dataSource, newOperation)() })
        logger { NewOperationLog(groupId, operationId) }
        return operationId
    }

    override suspend fun saveBillItems(items: Array<Operation.Status>): List<Operation> {
        // Statuses are converted to their storage form before the query. The result is mapped back
        // to domain operations.
        val storageOperations = items.map { it.toStorageStatus() }.toTypedArray()
        val entities = withContext(dataSource.driver) {
            SaveBillItemsBlock(dataSource, storageOperations).invoke()
        }
        return entities.map { it.toDomain() }
    }

    override suspend fun updateBillItem(
        id: Long,
        status: Operation.Status,
        name: String?,
    ) {
        val storageStatus = status.toStorageStatus()
        withContext(dataSource.driver) {
            UpdateBillItemBlock(dataSource, storageStatus, name, id).invoke()
        }
    }

    override suspend fun refreshBills() = withContext(dataSource.driver) {
        RefreshBillsBlock(dataSource)()
    }

    override fun observeBillsPage(appInfo: AppInfo): Flow<LoadState<Unit, Any>> {
        return remoteSource.observeBillsPage(appInfo)
    }

    override suspend fun updateBillPayment(
        id: Long,
        fileId: Long,
        fileStatus: File2.Status,
        status: Operation.Status,
        name: String?,
    ) {
        // The file status is written before the operation status, each in its own withContext
        // call. A failure in the second call leaves the first change in place.
        updateBillStatus(
            id = fileId,
            status = fileStatus,
        )
        updateBillItem(
            id = id,
            status = status,
            name = name,
        )
    }

    fun getDownloadStatus(
        size: Long?,
        fileName: String,
    ): File2.Status {
        // The size is needed to check the local file, so without it the file counts as not
        // downloaded and the disk is not read.
        if (size == null) {
            return File2.Status.NOT_DOWNLOADED
        }
        val file = resolveFile(fileName, base = appPackageExistence.directories.baseDirectory)
        val state = appPackageExistence.localFileExistence.resolveFileState(file, size)
        // Any local state other than Existing counts as not downloaded.
        return if (state is LocalFileState.Existing) {
            File2.Status.DOWNLOADED
        } else {
            File2.Status.NOT_DOWNLOADED
        }
    }
}
