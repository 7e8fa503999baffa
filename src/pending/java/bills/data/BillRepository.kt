package bills.data

import account.CurrentUserProvider
import app.bill.Bill
import app.bill.BillLantaZoCustomerId
import app.bill.BillType
import app.billing2.AppQueries
import app.billing2.ArticleCursorMapper
import app.billing2.ArticleEntityMapper
import app.billing2.BillEntity
import app.billing2.BillItemEntity
import app.billing2.BillItemNoteRowMapper
import app.billing2.DocumentMapper
import app.billing2.DocumentRowMapper
import app.billing2.DocumentRowMapper2
import app.billing2.ItemRowMapper
import app.flow.CoreUtils
import bills.data.repository.BillDocumentNumberProvider
import bills.data.repository.ResourceFlow
import bills.data.repository.TimestampIdGenerator
import database.asResourceFlow
import database.asResourceFlowSingle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext
import print.model.PrintJobStatus
import print.model.ReceiptStatus
import resource.MarkerFlow

class BillRepository(
    private val database: AppQueries,
    private val currentUser: CurrentUserProvider,
    private val sequenceGenerator: TimestampIdGenerator,
    private val articleRepository: BillDocumentNumberProvider,
    private val dispatcher: CoroutineDispatcher
) {
    /**
     * Creates a bill in status NEW under the current user and returns its new id. The sequence
     * number and the timestamp both come from one generate() call, so they always belong to the
     * same step.
     */
    suspend fun createBill(amount: Long, billType: BillType): String {
        val sequence = sequenceGenerator.generate()
        val billId = CoreUtils.randomUuid()
        // Each insert calls nextDocumentNumber() once, so every created bill takes its own
        // document number.
        database.billQueries.insertBill(
            BillEntity(
                billId, null, currentUser.id(), sequence.number, "", billType, amount, sequence.instant,
                null, null, ReceiptStatus.NEW, null, null, null, null, null, false, null, null,
                articleRepository.nextDocumentNumber(), null, null, null, null, null, null, null, null,
                false, null, null, false, null, null, null, null
            )
        )
        return billId
    }

    suspend fun saveBillDetails(
        status: Int?,
        amount: Int,
        printStatus: PrintJobStatus,
        completedSteps: ArrayList<Marker>,
        paymentEntries: ArrayList<Marker>
    ): String {
        val id = CoreUtils.randomUuid()
        // The insert runs on the injected dispatcher. The id is made before the block so it can be
        // returned once the block completes.
        withContext(dispatcher) {
            database.billQueries.insertBillWithCategories(id, status, amount, printStatus, completedSteps, paymentEntries)
        }
        return id
    }

    suspend fun setCustomerFlag(originalPdfLink: String, debugFlag: Boolean) {
        withContext(dispatcher) {
            database.billQueries.updatePdf(originalPdfLink, debugFlag)
        }
    }

    fun findBillById(id: String): ResourceFlow<Marker?> {
        val queries = database.billOrderQueries
        return queries.OrderByIdQuery(id, DocumentRowMapper2(queries))
            .asResourceFlowSingle(dispatcher)
    }

    fun insertBill(bill: BillItemEntity) {
        database.billItemEntityQueries.insert(bill)
    }

    /**
     * Same row layout as createBill, except that the third field takes originalPdfLink where
     * createBill passes the current user id. The fiscal document number, code and uuid come from
     * debugFlag, and the flag after them is set to true.
     */
    suspend fun createBillWithAmount(
        amount: Long,
        billType: BillType,
        originalPdfLink: String,
        normalizedAmount: Double,
        debugFlag: Bill.FiscalData,
        includeInvoiceNumber: String,
        includeInvoiceData: String,
        itemReference: String
    ): String {
        val sequence = sequenceGenerator.generate()
        val billId = CoreUtils.randomUuid()
        database.billQueries.insertBill(
            BillEntity(
                billId, null, originalPdfLink, sequence.number, "", billType, amount, sequence.instant,
                null, null, ReceiptStatus.NEW, normalizedAmount, null, debugFlag.documentNumber, debugFlag.code,
                debugFlag.uuid, true, includeInvoiceNumber, includeInvoiceData,
                articleRepository.nextDocumentNumber(), itemReference, null, null, null, null, null, null, null,
                false, null, null, false, null, null, null, null
            )
        )
        return billId
    }

    /**
     * Same row layout as createBill, except that the flag is true, the invoice number and data are
     * stored, and paymentEntries fills its list slot.
     */
    suspend fun createBillWithItems(
        amount: Long,
        billType: BillType,
        paymentEntries: List<Marker>,
        includeInvoiceNumber: String,
        includeInvoiceData: String
    ): String {
        val sequence = sequenceGenerator.generate()
        val billId = CoreUtils.randomUuid()
        database.billQueries.insertBill(
            BillEntity(
                billId, null, currentUser.id(), sequence.number, "", billType, amount, sequence.instant,
                null, null, ReceiptStatus.NEW, null, null, null, null, null, true, includeInvoiceNumber,
                includeInvoiceData, articleRepository.nextDocumentNumber(), null, null, null, null, null, null,
                null, null, false, paymentEntries, null, false, null, null, null, null
            )
        )
        return billId
    }

    suspend fun fetchBillCustomer(
        originalPdfLink: String,
        invoiceCreatorSystemCustomerId: String
    ): Boolean? {
        // withContext returns only after the block has run, so this returns null only when
        // billItemExists yields null.
        var found: Boolean? = null
        withContext(dispatcher) {
            found = database.billQueries.billItemExists(originalPdfLink, invoiceCreatorSystemCustomerId)
        }
        return found
    }

    fun findBillItemById(billItemId: String): MarkerFlow {
        val queries = database.billItemNoteQueries
        return queries.NotesForItemQuery(billItemId, BillItemNoteRowMapper(queries))
            .asResourceFlow(dispatcher)
    }

    fun findBillEntryById(id: String): MarkerFlow {
        val queries = database.billViewQueries
        return queries.BillViewByIdQuery(id, DocumentMapper(queries))
            .asResourceFlow(dispatcher)
    }

    fun findBillEntitiesByBillId(billId: String): MarkerFlow {
        val queries = database.billItemQueries
        return queries.ItemsByBillIdQuery(billId, DocumentRowMapper(queries))
            .asResourceFlow(dispatcher)
    }

    fun observeNewBills(): MarkerFlow {
        val queries = database.billViewQueries
        return queries.BillsByStatusQuery(ReceiptStatus.NEW, ArticleEntityMapper(queries))
            .asResourceFlow(dispatcher)
    }

    // Combines printed or deleted bills with the bills that are still new.
    fun observeBillSummary(): Flow<Pair<*, *>> {
        val unsentQueries = database.billViewQueries
        val unsentBills = app.billing2.SelectUnsentBills(
            listOf(ReceiptStatus.PRINTED, ReceiptStatus.DELETED, ReceiptStatus.DELETED_PARKED),
            ArticleCursorMapper(unsentQueries)
        ).asResourceFlow(dispatcher)
        val newQueries = database.billViewQueries
        val parkedPositions = newQueries.NewBillsQuery(
            listOf(ReceiptStatus.NEW),
            ItemRowMapper(newQueries)
        ).asResourceFlow(dispatcher)
        // combine emits nothing until both flows have emitted at least once. After that it emits
        // the latest pair whenever either side changes.
        return combine(unsentBills, parkedPositions) { unsent, parked -> unsent to parked }
    }

    fun updateCustomerId(originalPdfLink: String, invoiceCreatorSystemCustomerId: BillLantaZoCustomerId?) {
        // The query takes the customer id first and the link second. A null id is passed through
        // unchanged.
        database.billQueries.updateCustomerId(invoiceCreatorSystemCustomerId, originalPdfLink)
    }
}
