/*
 * Keeps a local store of apps, versions, files and app operations in step with incoming runtime
 * operations, and passes install, update and uninstall requests on to the device engine as
 * loading-state flows. Reads and single updates run in withContext(dataSource.driver), while
 * inserts go through dataSource.transaction. The main write path is saveClosureBill: it resolves
 * app, then version, then file, then operation, reusing each stored row or inserting a new one.
 * Along the way, the file's download state is recomputed from the local disk by getDownloadStatus,
 * and that state decides whether the operation is PENDING or PREPARED. Three shared flows expose
 * the data source's queries to observers, each starting from LoadState.Loading.
 */
package app.appmanagement.data

import app.bills.data.BillsDataSource
import app.download.DownloadPriority
import app.download.DownloadStatus
import app.download.JobStatus
import app.device.other.DeviceEngine
import app.download.model.DownloadId
import app.download.model.DownloadableFileResource
import app.download.model.File as File2
import app.download.model.Operation
import app.download.model.RuntimeAppOperationToBeProcessedOrRecovered
import app.download.model.SimpleRuntimeAppOperation
import app.download.model.VersionId
import app.install.operation.emitDeviceResult
import kotlinx.io.files.Path as AppInfo
import logging.LogEvent
import app.operation.AppEntity
import app.operation.FileEntity
import app.operation.OperationEntity
import app.operation.VersionEntity
import app.compose.stateInWhileSubscribed
import app.operation2.AppOperationPriority
import app.operation2.AppOperationType
import app.operation2.FileRemoteSource
import app.operation2.RuntimeAppOperation
import app.packagefiles.AppPackageExistenceUseCase
import app.status.LoadState
import app.status.PaymentError
import app.storage.usecase.Exists
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import kotlin.jvm.internal.Ref
import okio.Path.Companion.toPath

internal class AppManagementRepositoryImpl(
    scope: CoroutineScope,
    private val dataSource: AppManagementDataSourceImpl,
    private val remoteSource: DeviceEngine,
    private val appPackageExistence: AppPackageExistenceUseCase,
) : BillsDataSource {

    /**
     * Built on first use; callers pass a lambda object that produces the LogEvent rather than the
     * event itself.
     */
    val logger: (() -> LogEvent) -> Unit by lazy(LoggerTagLambda)

    /**
     * Each upstream emission is handed to OperationsFlowCollector with this flow's collector, and
     * the result is shared while subscribed so all observers reuse one upstream collection.
     */
    val downloadableFileResources = flow { dataSource.downloadableFileResources.collect(OperationsFlowCollector(this)) }
        .stateInWhileSubscribed(scope, LoadState.Loading)

    /**
     * Shared the same way as downloadableFileResources and returned as is by observeBills.
     */
    val simpleOperations = flow { dataSource.simpleOperations.collect(OperationsMapCollector(this)) }
        .stateInWhileSubscribed(scope, LoadState.Loading)

    val operationsToProcess = StatusFlowAdapter(dataSource.operationsToProcess)
        .stateInWhileSubscribed(scope, LoadState.Loading)

    /**
     * Answers from the data source's pending-download check, not from the operation table.
     */
    override suspend fun hasRemainingOperations(): Boolean = withContext(dataSource.driver) {
        dataSource.hasPendingDownloads()
    }

    override suspend fun fetchClosureTips(operationId: Operation.Id): Pair<Long, Long>? {
        val closure = withContext(dataSource.driver) {
            dataSource.selectRemoteIdentifiers(operationId.value)
        } ?: run {
            // An unknown operation id is logged and yields null rather than failing.
            logger(OperationNotFoundLogLambda(operationId))
            return null
        }
        // Both remote identifiers are widened to Long and returned as (task id, version id).
        return closure.remoteTaskId.toLong() to closure.remoteVersionId.toLong()
    }

    /**
     * The flow is cold, so every collection emits Loading and calls installApp again;
     * emitDeviceResult turns the engine's result into the following emissions.
     */
    override fun observeBillsState(appInfo: AppInfo): Flow<LoadState<Unit, PaymentError>> {
        return flow {
            emit(LoadState.Loading)
            emitDeviceResult(remoteSource.installApp(appInfo))
        }
    }

    override fun observeBills(): Flow<LoadState<List<SimpleRuntimeAppOperation>, PaymentError>> {
        return simpleOperations
    }

    /**
     * Only the file row's status changes; the domain state is mapped to its storage form first.
     */
    override suspend fun updateBillStatus(fileId: File2.Id, lookupEntity: File2.DomainDownloadState) {
        val state = lookupEntity.toStorageDownloadState()
        withContext(dataSource.driver) {
            dataSource.updateFileStatus(state, fileId.value)
        }
    }

    override fun observeBillTypes(): Flow<LoadState<List<DownloadableFileResource>, PaymentError>> {
        return downloadableFileResources
    }

    override fun observeStatuses(): Flow<LoadState<List<RuntimeAppOperationToBeProcessedOrRecovered>, PaymentError>> {
        return operationsToProcess
    }

    override suspend fun fetchTaxNumbers(): Operation.GroupId {
        val lastGroupIdSelection = withContext(dataSource.driver) {
            dataSource.selectLastGroupId()
        }
        // With no operations stored, the max is null and the first group becomes 1; with a max of
        // 7 the next group is 8.
        val lastGroupId = lastGroupIdSelection.maxGroupId ?: 0L
        return Operation.GroupId(lastGroupId + 1)
    }

    override fun observeBillById(packageName: String): Flow<LoadState<Unit, PaymentError>> {
        return flow {
            emit(LoadState.Loading)
            emitDeviceResult(remoteSource.uninstallApp(packageName))
        }
    }

    /**
     * True while any operation is stored with status IN_PROGRESS.
     */
    override suspend fun clearLocalBills(): Boolean = withContext(dataSource.driver) {
        dataSource.isOperationWithStatus(JobStatus.IN_PROGRESS)
    }

    override suspend fun saveClosureBill(
        groupId: Operation.GroupId,
        operation: RuntimeAppOperation,
    ): Operation.Id {
        // App: reuse the stored one or insert it
        var appId = withContext(dataSource.driver) {
            dataSource.selectApp(operation.packageName)
        }?.let { DownloadId(it.id) }
        if (appId == null) {
            val app = AppEntity(0L, operation.productName, operation.packageName)
            val newAppId = DownloadId(dataSource.transaction { dataSource.insertApp(app) })
            appId = newAppId
            logger(NewAppLog(Ref.ObjectRef<DownloadId>().apply { element = newAppId }))
        }
        val appIdValue = appId.value

        // Version
        val versionCode = operation.versionCode ?: -1L
        var versionId = withContext(dataSource.driver) {
            dataSource.selectVersion(appIdValue, versionCode)
        }?.let { VersionId(it.id) }
        if (versionId == null) {
            val version = VersionEntity(0L, appIdValue, operation.versionName, versionCode)
            val newVersionId = VersionId(dataSource.transaction { dataSource.insertVersion(version) })
            versionId = newVersionId
            logger(NewVersionLog(Ref.ObjectRef<VersionId?>().apply { element = newVersionId }))
        }
        val versionIdValue = versionId.value

        // File: uninstalls need none
        val isUninstall = operation.operationType == AppOperationType.UNINSTALL
        var isDownloaded = false
        if (!isUninstall) {
            val fileEntity = withContext(dataSource.driver) {
                dataSource.selectFile(operation.fileRemoteSource.fileName, operation.fileRemoteSource.url)
            }
            val fileId = fileEntity?.let { File2.Id(it.id) }
            if (fileId != null) {
                // Safe to assert, because fileId is only non-null when fileEntity was found.
                val entity = fileEntity!!
                val file = File2(
                    File2.Id(entity.id),
                    VersionId(entity.version_id),
                    FileRemoteSource(entity.remote_name, entity.remote_url, entity.expected_size),
                    when (entity.status) {
                        DownloadStatus.NOT_DOWNLOADED -> File2.DomainDownloadState.NOT_DOWNLOADED
                        DownloadStatus.DOWNLOADING -> File2.DomainDownloadState.DOWNLOADING
                        DownloadStatus.DOWNLOADED -> File2.DomainDownloadState.DOWNLOADED
                        DownloadStatus.DOWNLOAD_FAILED -> File2.DomainDownloadState.DOWNLOAD_FAILED
                        DownloadStatus.DELETED -> File2.DomainDownloadState.DELETED
                    },
                )
                // Fill in a missing size from the requested file
                var size = entity.expected_size
                if (size == null) {
                    val remoteSize = operation.fileRemoteSource.expectedSize
                    if (remoteSize != null) {
                        withContext(dataSource.driver) {
                            dataSource.updateFileSize(remoteSize, fileId.value)
                        }
                        logger(FileSizeUpdatedLog(fileId, operation))
                        size = operation.fileRemoteSource.expectedSize
                    }
                }
                // The stored status is not trusted: it is recomputed from disk with the size now
                // known, and written back only when it differs.
                val status = getDownloadStatus(size, file.remoteSource.fileName)
                if (file.status != status) {
                    updateBillStatus(fileId, status)
                    logger(FileStatusUpdatedLog(fileId, status))
                }
                // For example, a stored row marked DOWNLOADED whose file is gone from disk is
                // rewritten as NOT_DOWNLOADED here, and the operation below becomes PENDING.
                isDownloaded = status == File2.DomainDownloadState.DOWNLOADED
            } else {
                // The new file row takes its status from the local disk, and isDownloaded follows it.
                val source = operation.fileRemoteSource
                val status = getDownloadStatus(source.expectedSize, source.fileName)
                val newFile = FileEntity(
                    0L,
                    versionIdValue,
                    source.fileName,
                    source.url,
                    source.expectedSize,
                    status.toStorageDownloadState(),
                )
                val newFileId = File2.Id(dataSource.transaction { dataSource.insertFile(newFile) })
                logger(NewFileLog(newFileId))
                isDownloaded = status == File2.DomainDownloadState.DOWNLOADED
            }
        }

        // operations: prepared once nothing is left to download
        val type = operation.operationType
        val isInstallOrUpdate = type == AppOperationType.INSTALL || type == AppOperationType.UPDATE
        // UNINSTALL is always PREPARED. INSTALL or UPDATE is PREPARED only when the file is on
        // disk, and is otherwise PENDING. Any other type that needs a file is PENDING even when
        // downloaded.
        val status = if (!isUninstall && (!isInstallOrUpdate || !isDownloaded)) {
            Operation.AppOperationStatus.PENDING
        } else {
            Operation.AppOperationStatus.PREPARED
        }
        val storageType = type.toStorageOperationType()
        // An operation is matched on app, version, remote task id, remote version id and type
        // together; the group id is not part of the match.
        val existing = withContext(dataSource.driver) {
            dataSource.selectOperation(
                appIdValue,
                versionIdValue,
                operation.taskId,
                operation.versionId,
                storageType,
            )
        }
        val existingId = existing?.let { Operation.Id(it.id) }
        // A matched operation keeps its id and group; only its status is updated, and only when it
        // changed.
        if (existingId != null) {
            val entity = checkNotNull(existing) { "Operation with id: $existingId not found." }
            if (entity.toDomainOperation().status != status) {
                updateBillItem(existingId, status, null)
                logger(OperationUpdatedLogLambda(Ref.ObjectRef<Operation.Id>().apply { element = existingId }, status))
            }
            return existingId
        }

        // Creation and update times start equal, and the trailing message field starts null.
        val now = Instant.fromEpochMilliseconds(System.currentTimeMillis())
        val newOperation = OperationEntity(
            0L,
            groupId.value,
            appIdValue,
            versionIdValue,
            type.toStorageOperationType(),
            when (operation.priority) {
                AppOperationPriority.LOW -> DownloadPriority.LOW
                AppOperationPriority.NORMAL -> DownloadPriority.NORMAL
                AppOperationPriority.HIGH -> DownloadPriority.HIGH
                AppOperationPriority.FORCE -> DownloadPriority.FORCE
            },
            status.toStorageStatus(),
            now,
            now,
            operation.taskId,
            operation.versionId,
            null,
        )
        // Returns the id the insert produced; the matching log entry records the group the
        // operation joined.
        val operationId = Operation.Id(dataSource.transaction { dataSource.insertOperation(newOperation) })
        logger(NewOperationLog(groupId, Ref.ObjectRef<Operation.Id>().apply { element = operationId }))
        return operationId
    }

    override suspend fun saveBillItems(items: Array<Operation.AppOperationStatus>): List<Operation> {
        // Operations whose status is any of the given statuses are selected and mapped back to
        // domain operations; an empty array asks for no statuses.
        val storageOperations = items.map { it.toStorageStatus() }.toTypedArray()
        val entities = withContext(dataSource.driver) {
            dataSource.selectOperationsByStatus(storageOperations)
        }
        return entities.map { it.toDomainOperation() }
    }

    override suspend fun updateBillItem(
        operationId: Operation.Id,
        status: Operation.AppOperationStatus,
        message: String?,
    ) {
        // The message is written along with the status, so passing null stores null in place of an
        // earlier message.
        val storageStatus = status.toStorageStatus()
        withContext(dataSource.driver) {
            dataSource.updateOperation(storageStatus, message, operationId.value)
        }
    }

    /**
     * True while any operation is stored with status PREPARED.
     */
    override suspend fun refreshBills(): Boolean = withContext(dataSource.driver) {
        dataSource.isOperationWithStatus(JobStatus.PREPARED)
    }

    /**
     * Same loading-then-result shape as observeBillsState, but calls updateApp.
     */
    override fun observeBillsPage(appInfo: AppInfo): Flow<LoadState<Unit, PaymentError>> {
        return flow {
            emit(LoadState.Loading)
            emitDeviceResult(remoteSource.updateApp(appInfo))
        }
    }

    override suspend fun updateBillPayment(
        operationId: Operation.Id,
        fileId: File2.Id,
        lookupEntity: File2.DomainDownloadState,
        appOperationStatus: Operation.AppOperationStatus,
        transactionError: String?,
    ) {
        // The file status is written first and the operation second, as two separate writes with
        // no shared transaction.
        updateBillStatus(
            fileId = fileId,
            lookupEntity = lookupEntity,
        )
        updateBillItem(
            operationId = operationId,
            status = appOperationStatus,
            message = transactionError,
        )
    }

    /**
     * Maps a file to DOWNLOADED or NOT_DOWNLOADED by looking for it at config.folderPath/fileName
     * with the expected size.
     */
    fun getDownloadStatus(
        size: Long?,
        fileName: String,
    ): File2.DomainDownloadState {
        // Without an expected size the disk is never checked, so a file of unknown size always
        // reads as not downloaded.
        if (size == null) {
            return File2.DomainDownloadState.NOT_DOWNLOADED
        }
        val file = appPackageExistence.config.folderPath.toPath().resolve(fileName)
        val state = appPackageExistence.doesLocalFileExistUseCase.resolveFileState(file, size)
        // Any local state other than Exists counts as not downloaded.
        return if (state == Exists) {
            File2.DomainDownloadState.DOWNLOADED
        } else {
            File2.DomainDownloadState.NOT_DOWNLOADED
        }
    }
}
