package distribution3

import app.billing2.AppQueries
import app.billing2.CompanyCustomerMapper
import app.billing2.DistributionRowMapper
import app.billing2.ItemRowMapper4
import app.flow.collectSuccess
import app.pointer.ItemDiscountViewModel
import app.remote.ApiClient
import app.remote.ResponseCollector
import app.serialnumber.SerialNumberRepositoryImpl
import app.status.LoadState
import app.status.PaymentError
import app.util.ProjectConfig
import bills.payment.MultiCaseLambda
import co.ImageSyncSource
import database.asResourceFlow
import database.asResourceFlowSingle
import database.toDiacriticInsensitivePattern
import database.toSearchPattern
import distribution.DistributionDocumentStatus
import distribution.UpdateDistributionDocumentsRequestDto
import distribution.model.DistributionDocument
import distribution.model.DownloadState
import ha.V_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import logging.LogEventHandler

internal class DistributionRepositoryImpl(
    private val database: SerialNumberRepositoryImpl,
    private val crypto: ProjectConfig,
    private val api: ApiClient,
    private val session: ItemDiscountViewModel,
) {
    private val log by lazy { LogEventHandler("DistributionRepositoryImpl") }

    /**
     * Deletes the document row with this id on the session's dispatcher. session.dispatcher must
     * be a CoroutineDispatcher and session.database an AppQueries, or these casts throw
     * ClassCastException.
     */
    suspend fun checkDocument(documentId: String) {
        withContext(session.dispatcher as CoroutineDispatcher) {
            (session.database as AppQueries).getDistributionDocumentQueries().deleteDocumentById(documentId)
        }
    }

    fun getAllDocuments(searchQuery: String): DocumentsFlow {
        // Wraps the text for a LIKE contains match, e.g. "ab" becomes "%ab%". An empty query gives
        // "%%", which matches every non-null value.
        val keyword = "%" + searchQuery + "%"
        val searchPattern = searchQuery.toDiacriticInsensitivePattern()
        val searchString = searchQuery.toSearchPattern()
        val mapper = (session.database as AppQueries).getDistributionDocumentQueries()
        // The same search text goes to the query in three forms; which form matches which column
        // is decided by searchDocumentsQuery.
        return DocumentsFlow(
            mapper
                .searchDocumentsQuery(
                    keyword = keyword,
                    searchString = searchString,
                    diacriticInsensitiveSearchPattern = searchPattern,
                    mapper = CompanyCustomerMapper(mapper),
                )
                .asResourceFlow(session.dispatcher as CoroutineDispatcher),
        )
    }

    fun getDocument(id: String): ImageSyncSource {
        val queries = (session.database as AppQueries).getDistributionDocumentQueries()
        val query = queries.documentByIdQuery(id, ItemRowMapper4(queries))
        val entityFlow = query.asResourceFlowSingle(session.dispatcher as CoroutineDispatcher)
        return ImageSyncSource(entityFlow, 1)
    }

    fun getItemsForDocument(id: String): ItemsFlow =
        (session.database as AppQueries)
            .getDistributionItemQueries()
            .run { itemsByDocumentQuery(documentId = id, mapper = DistributionRowMapper(this)) }
            .asResourceFlow(session.dispatcher as CoroutineDispatcher)
            .let(::ItemsFlow)

    fun updateDistributionStatus(statuses: List<Pair<DistributionDocument.DocumentId, DownloadState>>): V_2 {
        // Cold flow: nothing is sent until it is collected. An empty statuses list still posts a
        // request with an empty documentsToUpdate.
        val flow =
            flow<LoadState<Unit, PaymentError>> {
                // The request is built inside this lambda, so each databaseId delivered here
                // produces its own POST with that id.
                database.databaseIdFlow.collectSuccess(this) { databaseId ->
                    val dataModel =
                        UpdateDistributionDocumentsRequestDto(
                            databaseId = databaseId,
                            documentsToUpdate =
                                statuses.map { (id, status) ->
                                    UpdateDistributionDocumentsRequestDto.DocumentToUpdate(
                                        id = id.value,
                                        status =
                                            when (status) {
                                                // The when is exhaustive, so a new DownloadState
                                                // will not compile until it is mapped here.
                                                DownloadState.DOWNLOADED -> DistributionDocumentStatus.DOWNLOADED
                                                DownloadState.READY_TO_DOWNLOAD ->
                                                    DistributionDocumentStatus.READY_TO_DOWNLOAD
                                                DownloadState.CANCELED -> DistributionDocumentStatus.CANCELED
                                            },
                                    )
                                },
                        )
                    // Server responses are passed to this flow's emit. Exceptions thrown upstream,
                    // including from the POST, become a Failure with GeneralRemoteError.
                    // Exceptions from the downstream collector are not caught.
                    api.client
                        .post(
                            request = MultiCaseLambda(3, dataModel),
                            route = "/documents/v1.0/updateparkedstatus",
                        ).collect(ResponseCollector(this@flow::emit))
                }
            }.catch { e ->
                emit(LoadState.Failure(PaymentError.RemoteError.GeneralRemoteError(e)))
            }
        return V_2(DistributionStatusUpdateCoroutine(this, null), flow)
    }
}
