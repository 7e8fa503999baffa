/*
 * Stores a fetched batch of distribution documents locally and records their download states.
 * loadDocuments resolves a designation from two observed sources, fetches documents through a flow
 * and passes a successful list to storeDocuments. storeDocuments keeps that list in the documents
 * field under the mutex and asks the client for the documents it already holds. If any exist, it
 * reports a conflict with both counts; otherwise it calls syncDownloads(false). syncDownloads
 * updates download states, optionally deletes existing documents, maps each DTO and its items to
 * entities and inserts them through the local data source.
 */
package app.sync3

import app.billing2.DistributionDocumentEntity
import app.billing2.DistributionItemEntity
import app.flow.successOrNull
import app.serialnumber.SerialNumberRepositoryImpl
import app.sync4.SyncResult
import app.util.ProjectConfig
import distribution.DistributionDocumentDto
import distribution.model.DistributionDocument.Id as DocumentId
import distribution.model.DownloadState
import distribution3.DistributionRepositoryImpl
import distribution2.DistributionLocalDataSource
import distribution2.deleteAllDocuments
import distribution2.insertAllDocuments
import designation.DesignationUseCase
import designation.DesignationInvokeLambda
import documents.remote.DocumentsApi
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import logging.LogEvent

class DocumentSyncer @Inject constructor(
    internal val scope: SerialNumberRepositoryImpl,
    projectConfig: ProjectConfig,
    internal val repository: DocumentsApi,
    private val config: DistributionLocalDataSource,
    private val client: DistributionRepositoryImpl,
    private val accountStore: DesignationUseCase,
) {
    /**
     * Log sink that takes a producer of a LogEvent; every log call in this class goes through it.
     */
    val stateMap: (() -> LogEvent) -> Unit by lazy { DistributionUpdaterLogTag() }
    internal val logger by lazy { DistributionUpdaterLogTag() }
    /**
     * Serializes storeDocuments calls, so one batch's assignment and the existence check that
     * follows it cannot interleave with another call's.
     */
    private val mutex = Mutex()
    /**
     * Batch from the most recent storeDocuments call; syncDownloads writes exactly this list, so
     * it must be set before syncDownloads runs.
     */
    private var documents: List<DistributionDocumentDto> = emptyList()

    suspend fun storeDocuments(documents: List<DistributionDocumentDto>): SyncResult {
        return mutex.withLock {
            this.documents = documents

        val localDocumentsSize = this.documents.size
        // An empty batch fails at once, before the client is queried or anything is written.
        if (localDocumentsSize == 0) return SyncResult.SyncFailed
        val remoteDocuments = client.getAllDocuments("").first()
        // Only the first emission of the client's document flow is used. With 3 incoming and 2
        // already held, the result is SyncConflict(3, 2) and nothing is written; with none held,
        // syncDownloads(false) writes the 3 and SyncDocumentsInserted(3) is returned.
        return if (remoteDocuments.isNotEmpty()) {
            val remoteDocumentsSize = remoteDocuments.size
            stateMap(ConflictLogMessage(localDocumentsSize, remoteDocumentsSize))
            SyncResult.SyncConflict(
                localDocumentsSize,
                remoteDocumentsSize
            )
        } else {
            // With false, no READY_TO_DOWNLOAD states are added and no existing documents are
            // deleted.
            syncDownloads(false)
            SyncResult.SyncDocumentsInserted(localDocumentsSize)
        }
        }
    }

    /**
     * ready = true marks every document the client holds as READY_TO_DOWNLOAD and deletes them all
     * before inserting the held batch; ready = false only adds the batch.
     */
    suspend fun syncDownloads(ready: Boolean): SyncResult {
        val distributionStatus = mutableListOf<Pair<DocumentId, DownloadState>>()
        if (ready) {
            distributionStatus += client.getAllDocuments("")
                .first().map { it.id to DownloadState.READY_TO_DOWNLOAD }
        }
        val documentsSize = documents.size
        stateMap(InsertDocumentsLogMessage(documentsSize))
        // Batch entries are appended after the READY_TO_DOWNLOAD ones, so with held ids A and B
        // and batch id C the list is A and B ready, then C downloaded.
        distributionStatus += documents.map { DocumentId(it.uId) to DownloadState.DOWNLOADED }
        // A failed status update returns SyncFailed before anything is deleted or inserted.
        client.updateDistributionStatus(distributionStatus).successOrNull()
            ?: return SyncResult.SyncFailed
        if (ready) {
            stateMap(RemoveDocumentsLogMessage)
            withContext(client.session.dispatcher) {
                deleteAllDocuments(client.session.database)
            }
        }
        // Shadows the field: each DTO maps to its item list (null items become empty), then the
        // key is replaced by its entity and each item is converted with that entity's id as its
        // document reference. associateWith, mapKeys and mapValues all keep the batch order.
        val documents = documents.associateWith { it.items ?: emptyList() }
            .mapKeys { (document, _) ->
                // An unparsable date is logged and stored as null
                val date = document.date?.let { value ->
                    val localDateTime = try {
                        LocalDateTime.parse(value)
                    } catch (e: Exception) {
                        stateMap { DateTimeParseErrorLog(e, value)() }
                        null
                    }
                    // The parsed local date-time is read in the system default time zone to get
                    // the stored instant.
                    localDateTime?.toInstant(TimeZone.currentSystemDefault())
                }
                DistributionDocumentEntity(
                    document.uId,
                    document.documentType,
                    document.paymentDocumentType,
                    document.documentNumber,
                    date,
                    document.barcode,
                    document.reference,
                    document.priceTotalInclVat,
                    document.currency,
                    document.allowedPaymentTypes,
                    document.flags?.itemsQuantityConfirmation,
                    document.text1,
                    document.text2,
                    document.text3,
                    document.textLong1,
                    document.implementationPartnerId,
                    document.order,
                )
            }
            .mapValues { (document, items) ->
                items.map { item ->
                    DistributionItemEntity(
                        document.id,
                        item.article,
                        item.ean,
                        item.name,
                        item.vatId,
                        item.measureUnitId,
                        item.behavior,
                        item.quantity,
                        item.priceInclVat,
                        item.priceTotalInclVat,
                        item.documentCancellationReference,
                        item.externalUId,
                    )
                }
            }
        withContext(config.dispatcher) {
            // insertAllDocuments receives a LinkedHashMap copy, which keeps the batch order.
            insertAllDocuments(config.database, LinkedHashMap(documents))
        }
        // The count is the size of the held batch, taken before the status update.
        return SyncResult.SyncDocumentsInserted(documentsSize)

    }

    /**
     * Runs the whole cycle: resolve the designation, fetch documents and store them through
     * storeDocuments.
     */
    suspend fun loadDocuments(): SyncResult {
        // Only the first combined emission is used, so this waits until both the designation
        // setting and the stored designation have emitted.
        val designationId =
            combine(
                accountStore.repository.observeReport(),
                accountStore.settings.designationState,
            ) { option, designation -> DesignationInvokeLambda(accountStore)(option, designation) }
                .first()
        // An exception from the download becomes a failure result, which ends in SyncSkipped
        // instead of propagating.
        val documentsResult = flow { NewDocumentsFetch(this@DocumentSyncer, designationId)(this) }
            .catch { NewDocumentsErrorHandler()(this, it) }
            .onEach { NewDocumentsResultHandler(this@DocumentSyncer)(it) }
            .onStart { stateMap(LoadDocumentsLogMessage) }
        val documents = documentsResult.successOrNull()
        // A non-null list leads to storeDocuments, whose conflict, failure or insert result is
        // returned as it is; without a list the result is SyncSkipped.
        return if (documents != null) {
            storeDocuments(documents) ?: SyncResult.SyncSkipped
        } else {
            SyncResult.SyncSkipped
        }
    }
}
