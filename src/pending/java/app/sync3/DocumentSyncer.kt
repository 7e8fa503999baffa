package app.sync3

import app.billing2.DistributionDocumentEntity
import app.billing2.DistributionItemEntity
import app.flow.successOrNull
import app.serialnumber.SerialNumberRepositoryImpl
import app.sync4.SyncResult
import app.util.ProjectConfig
import distribution.DistributionDocumentDto
import distribution.model.DistributionDocument.DocumentId
import distribution.model.DownloadState
import distribution3.DistributionRepositoryImpl
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import logging.LogEvent

class DocumentSyncer @Inject constructor(
    private val scope: SerialNumberRepositoryImpl,
    projectConfig: ProjectConfig,
    private val repository: DocumentRepository,
    private val config: ItemDiscountViewModel,
    private val client: DistributionRepositoryImpl,
    private val accountStore: DesignationUseCase,
) {
    val stateMap: (() -> LogEvent) -> Unit by lazy { DistributionUpdaterLogTag }
    private val mutex = Mutex()
    private var documents: List<DistributionDocumentDto> = emptyList()

    suspend fun storeDocuments(documents: List<DistributionDocumentDto>): SyncResult {
        mutex.withLock {
            this.documents = documents
        }

        val localDocumentsSize = this.documents.size
        // An empty batch is reported as a failure without contacting the client.
        if (localDocumentsSize == 0) return SyncResult.SyncFailed
        // Any document the client already holds counts as a conflict. Nothing is written and only
        // the two counts are returned, so 5 local and 3 remote give SyncConflict(5, 3).
        val remoteDocuments = client.searchDocuments("").first().orEmpty()
        return if (remoteDocuments.isNotEmpty()) {
            val remoteDocumentsSize = remoteDocuments.size
            stateMap { ConflictLogMessage(localDocumentsSize, remoteDocumentsSize) }
            SyncResult.SyncConflict(
                localDocumentsSize,
                remoteDocumentsSize
            )
        } else {
            // Passing false is enough here because the client holds no documents to mark or
            // delete.
            syncDownloads(false)
            SyncResult.SyncDocumentsInserted(localDocumentsSize)
        }
    }

    /**
     * With ready set, every document the client holds is marked READY_TO_DOWNLOAD and, once the
     * status update succeeds, deleted before inserting. A failed update returns before anything is
     * deleted or inserted.
     */
    suspend fun syncDownloads(ready: Boolean): SyncResult {
        val distributionStatus = mutableListOf<Pair<DocumentId, DownloadState>>()
        if (ready) {
            distributionStatus += client.searchDocuments("")
                .first()?.map { DocumentId(it.uId) to DownloadState.READY_TO_DOWNLOAD } ?: emptyList()
        }
        val documentsSize = documents.size
        stateMap { InsertDocumentsLogMessage(documentsSize) }
        // A document both held by the client and received here is listed twice, with its
        // DOWNLOADED entry last.
        distributionStatus += documents.map { DocumentId(it.uId) to DownloadState.DOWNLOADED }
        client.updateDistributionStatus(distributionStatus).successOrNull()
            ?: return SyncResult.StatusUpdateFailed
        if (ready) {
            stateMap { RemoveDocumentsLogMessage }
            withContext(client.session.dispatcher) {
                client.session.database.deleteAllDocuments()
            }
        }
        // Null item lists become empty, so each document still gets an entry with no items.
        val documents = documents.associateWith { it.items ?: emptyList() }
            .mapKeys { (document, _) ->
                // An unparsable date is logged and stored as null
                val date = document.date?.let { value ->
                    val instant = try {
                        Instant.parse(value)
                    } catch (e: Exception) {
                        mapperLog { DateParseFailedLogMessage(e, value) }
                        null
                    }
                    instant?.toLocalDateTime(TimeZone.currentSystemDefault())
                }
                DistributionDocumentEntity(
                    document.uId,
                    document.number,
                    document.typeId,
                    document.code,
                    date,
                    document.customerName,
                    document.customerCode,
                    document.amount,
                    document.description,
                    document.notes,
                    document.status?.id,
                    document.address,
                    document.city,
                    document.postalCode,
                    document.country,
                    document.routeId,
                    document.sequence,
                )
            }
            .mapValues { (document, items) ->
                items.map { item ->
                    DistributionItemEntity(
                        document.uId,
                        item.uId,
                        item.code,
                        item.name,
                        item.quantity,
                        item.unit,
                        item.vatRate,
                        item.price,
                        item.discount,
                        item.total,
                        item.barcode,
                        item.comment,
                    )
                }
            }
        withContext(config.dispatcher) {
            config.database.insertAllDocuments(documents)
        }
        // Reports the number of received DTOs, not rows confirmed by the database.
        return SyncResult.SyncDocumentsInserted(documentsSize)

    }

    suspend fun loadDocuments(): SyncResult {
        // Only the first combined emission is used, so this waits until both the account and the
        // designations have emitted.
        val designationId =
            combine(
                accountStore.repository.observeAccount(),
                accountStore.settings.designations,
            ) { account, designations -> accountStore.resolveDesignationId(account, designations) }
                .first()
        // An exception from getDocuments becomes a failure result, which ends in SyncSkipped
        // instead of propagating.
        val documentsResult = flow { emit(Result.success(repository.getDocuments(designationId))) }
            .catch { emit(Result.failure(it)) }
            .onStart { stateMap { LoadDocumentsLogMessage } }
        val documents = documentsResult.successOrNull()
        return if (documents != null) {
            storeDocuments(documents) ?: SyncResult.SyncSkipped
        } else {
            SyncResult.SyncSkipped
        }
    }
}
