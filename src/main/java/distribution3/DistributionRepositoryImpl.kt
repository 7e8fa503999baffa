/*
 * Reads distribution documents and their items from the session's local database as flows, deletes
 * single documents, and reports download states to the remote documents API. The read methods run
 * their queries on the session's dispatcher and either wrap the results in DocumentsFlow and
 * ItemsFlow or map rows directly. Status updates first wait for serial numbers from the
 * serial-number repository, then post one request per number and pass on each load state the API
 * returns.
 */
package distribution3

import app.billing2.CompanyCustomerMapper
import app.billing2.DistributionRowMapper
import app.billing2.ItemRowMapper4
import app.flow.collectSuccess
import app.serialnumber.SerialNumberRepositoryImpl
import app.status.LoadState
import app.status.PaymentError
import app.util.ProjectConfig
import database.asResourceFlow
import database.observeOneOrNull
import app.flow.getOrNull
import app.sync3.toDistributionDocument
import distribution2.DistributionLocalDataSource
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import database.toDiacriticInsensitivePattern
import database.toSearchPattern
import distribution.DistributionDocumentStatus
import distribution.UpdateDistributionDocumentsRequestDto
import distribution.model.DistributionDocument
import distribution.model.DownloadState
import documents.remote.DocumentsApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import logging.LogEventHandler

class DistributionRepositoryImpl(
    private val database: SerialNumberRepositoryImpl,
    private val crypto: ProjectConfig,
    private val api: DocumentsApi,
    val session: DistributionLocalDataSource,
) {
    /**
     * Built only when its value is first read.
     */
    val cache = lazy { LogEventHandler("DistributionRepositoryImpl") }

    /** Deletes the document row with this id on the session's dispatcher. */
    suspend fun checkDocument(documentId: DistributionDocument.Id) {
        // Switches to the session's dispatcher for the delete and returns once it finishes.
        withContext(session.dispatcher) {
            session.database.getDistributionDocumentQueries().deleteDocumentById(documentId.value)
        }
    }

    /**
     * Builds three forms of the same query, a substring pattern, a search pattern and a
     * diacritic-insensitive pattern, and passes all of them to one search query whose rows are
     * read through CompanyCustomerMapper.
     */
    fun getAllDocuments(searchQuery: String): DocumentsFlow {
        // For example "ab" becomes "%ab%", and an empty query gives "%%".
        val keyword = "%" + searchQuery + "%"
        val searchPattern = searchQuery.toDiacriticInsensitivePattern()
        val searchString = searchQuery.toSearchPattern()
        val mapper = session.database.getDistributionDocumentQueries()
        // Only the list values that getOrNull returns are passed on, and DocumentsFlow turns them
        // into documents when it is collected.
        return DocumentsFlow(
            mapper
                .searchDocumentsQuery(
                    keyword = keyword,
                    searchString = searchString,
                    diacriticInsensitiveSearchPattern = searchPattern,
                    mapper = CompanyCustomerMapper(mapper),
                )
                .asResourceFlow(session.dispatcher)
                .mapNotNull { it.getOrNull() },
        )
    }

    /**
     * Emits null when no row has this id, and otherwise the row converted by
     * toDistributionDocument.
     */
    fun getDocument(id: String): Flow<DistributionDocument?> {
        val queries = session.database.getDistributionDocumentQueries()
        val query = queries.documentByIdQuery(id, ItemRowMapper4(queries))
        return query.observeOneOrNull(session.dispatcher).map { it?.toDistributionDocument() }
    }

    /**
     * Rows are read through DistributionRowMapper, values without data are dropped by getOrNull,
     * and ItemsFlow converts each remaining list to items.
     */
    fun getItemsForDocument(id: String): ItemsFlow =
        session.database
            .getDistributionItemQueries()
            .run { itemsByDocumentQuery(documentId = id, mapper = DistributionRowMapper(this)) }
            .asResourceFlow(session.dispatcher)
            .mapNotNull { it.getOrNull() }
            .let(::ItemsFlow)

    /**
     * If the serial-number flow or the API call throws, the error becomes a single Failure
     * carrying a general remote error, and the flow then completes.
     */
    fun updateDistributionStatus(statuses: List<Pair<DistributionDocument.Id, DownloadState>>): Flow<LoadState<Unit, PaymentError>> {
        // Cold flow: nothing is sent until it is collected. An empty statuses list still posts a
        // request with no documents.
        val flow =
            flow<LoadState<Unit, PaymentError>> {
                // The request is built inside this lambda, so each serial number delivered here
                // produces its own POST with that number.
                database.serialNumberFlow.collectSuccess(this) { serialNumber ->
                    val dataModel =
                        UpdateDistributionDocumentsRequestDto(
                            serialNumber = serialNumber,
                            documents =
                                statuses.mapTo(ArrayList()) { (id, status) ->
                                    UpdateDistributionDocumentsRequestDto.DocumentToUpdate(
                                        uId = id.value,
                                        status =
                                            when (status) {
                                                // This when must stay exhaustive, so adding a
                                                // DownloadState constant stops the code from
                                                // compiling until the new constant is mapped here.
                                                DownloadState.DOWNLOADED -> DistributionDocumentStatus.DOWNLOADED
                                                DownloadState.READY_TO_DOWNLOAD ->
                                                    DistributionDocumentStatus.READY_TO_DOWNLOAD
                                                DownloadState.CANCELED -> DistributionDocumentStatus.CANCELED
                                            },
                                    )
                                },
                        )
                    // Every state the API call emits is passed on unchanged.
                    api.updateParkedStatus(dataModel).collect { emit(it) }
                }
            }.catch { e ->
                emit(LoadState.Failure(PaymentError.RemoteError.GeneralRemoteError(e)))
            }
        // Because onEach comes after catch, each state, including a caught failure, is passed to a
        // DistributionStatusUpdateCoroutine built on this repository, and an exception thrown
        // there is not turned into a Failure.
        return flow.onEach { DistributionStatusUpdateCoroutine(this)(it) }
    }
}
