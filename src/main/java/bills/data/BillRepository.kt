/*
 * Creates, reads and deletes bills and their items, payments, orders and locks through the
 * generated queries in AppQueries. Each create method builds a positional BillEntity with a fresh
 * random id, a number and instant taken from one generated sequence, and the next document number,
 * then inserts it and returns the id. Read methods wrap queries as ResourceFlow running on the
 * dispatcher, and the observe methods keep only their Success states. Raw SQL writes in lockBill
 * and deleteWhere run on the shared driver and then notify listeners, so flows that read those
 * tables query again.
 */
package bills.data

import app.bill.Bill
import app.bill.BillItem
import app.bill.BillLantaZoCustomerId
import app.bill.BillType
import app.billing2.AppQueries
import app.billing2.driver
import app.billing2.notifyQueries
import app.billing2.ArticleCursorMapper
import app.billing2.BillEntity
import app.billing2.BillItemViewEntity
import app.billing2.BillOrderEntity
import app.billing2.BillPaymentEntity
import app.billing2.BillViewEntity
import app.billing2.BillItemEntity
import app.billing2.BillItemNoteEntity
import app.billing2.BillItemNoteRowMapper
import app.billing2.DocumentMapper
import app.billing2.DocumentRowMapper
import app.billing2.DocumentRowMapper2
import app.billing2.ItemRowMapper
import app.flow.CoreUtils
import app.printer2.Printer
import app.status.LoadState
import bills.data.repository.BillDocumentNumberProvider
import bills.data.repository.ResourceFlow
import bills.data.repository.TimestampIdGenerator
import database.asResourceFlow
import database.asResourceFlowSingle
import identity.CurrentUserProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import print.model.PrintJobStatus
import print.model.ReceiptStatus

/**
 * database and dispatcher are public because helpers such as InsertBillPayment and
 * createOrderForBillItems take this repository or its database and use them directly.
 */
class BillRepository(
    val database: AppQueries,
    private val currentUser: CurrentUserProvider,
    private val sequenceGenerator: TimestampIdGenerator,
    private val articleRepository: BillDocumentNumberProvider,
    val dispatcher: CoroutineDispatcher
) {
    /**
     * Inserts a NEW bill whose third slot holds the current user's uuid, with the flag after the
     * fiscal fields set to false, and returns the generated id.
     */
    suspend fun createBill(amount: Long, billType: BillType): String {
        // One generate call supplies both the sequence number and the creation instant, so the two
        // stored values always come from the same sequence.
        val sequence = sequenceGenerator.generate()
        val billId = CoreUtils.randomUuid()
        // BillEntity is filled by position, so every null must stay in its place; shifting one
        // moves each later value into the wrong column.
        database.billQueries.insertBill(
            BillEntity(
                Bill.BillId(billId), null, currentUser.provideUuid(), sequence.number, "", billType, amount, sequence.instant,
                null, null, ReceiptStatus.NEW, null, null, null, null, null, false, null, null,
                articleRepository.nextDocumentNumber(), null, null, null, null, null, null, null, null,
                false, null, null, false, null, null, null, null
            )
        )
        return billId
    }

    /**
     * The id is generated before the write, so the caller gets it back after
     * createOrderForBillItems has run on the dispatcher.
     */
    suspend fun saveBillDetails(
        status: Int?,
        amount: Int,
        printStatus: PrintJobStatus,
        completedSteps: ArrayList<String>,
        paymentEntries: ArrayList<String>
    ): String {
        val id = CoreUtils.randomUuid()
        withContext(dispatcher) {
            // this@BillRepository is needed because inside withContext a bare this is the
            // CoroutineScope, not the repository.
            createOrderForBillItems(this@BillRepository, id, status, amount, printStatus, completedSteps, paymentEntries)
        }
        return id
    }

    /**
     * Only passes both arguments to deleteFullBill on the dispatcher and suspends until it
     * returns.
     */
    suspend fun setCustomerFlag(originalPdfLink: String, debugFlag: Boolean) {
        withContext(dispatcher) {
            deleteFullBill(originalPdfLink, debugFlag)
        }
    }

    /**
     * Reads from the bill order queries and emits a single mapped row through
     * asResourceFlowSingle, not a list.
     */
    fun findBillById(id: String): ResourceFlow<BillOrderEntity> {
        val queries = database.billOrderQueries
        return queries.SelectBillOrderQuery(id, DocumentRowMapper2(queries))
            .asResourceFlowSingle(dispatcher)
    }

    /**
     * Runs on the caller's thread; unlike the suspending writes, it does not switch to the
     * dispatcher.
     */
    fun insertBill(bill: BillItemEntity) {
        database.billItemQueries.insert(bill)
    }

    fun deleteBillItem(itemId: BillItem.BillItemId) {
        database.billItemQueries.deleteById(itemId)
    }

    /**
     * Unlike createBill, the third slot takes originalPdfLink, and the entity stores
     * normalizedAmount, the invoice fields, itemReference and a true flag. With debugFlag null,
     * the fiscal document number, code and uuid are all stored as null.
     */
    suspend fun createBillWithAmount(
        amount: Long,
        billType: BillType,
        originalPdfLink: String,
        normalizedAmount: Double,
        debugFlag: Bill.FiscalData?,
        includeInvoiceNumber: String?,
        includeInvoiceData: String?,
        itemReference: String?
    ): String {
        val sequence = sequenceGenerator.generate()
        val billId = CoreUtils.randomUuid()
        database.billQueries.insertBill(
            BillEntity(
                Bill.BillId(billId), null, originalPdfLink, sequence.number, "", billType, amount, sequence.instant,
                null, null, ReceiptStatus.NEW, normalizedAmount, null, debugFlag?.documentNumber, debugFlag?.code,
                debugFlag?.uuid, true, includeInvoiceNumber, includeInvoiceData,
                articleRepository.nextDocumentNumber(), itemReference, null, null, null, null, null, null, null,
                false, null, null, false, null, null, null, null
            )
        )
        return billId
    }

    /**
     * Stores the current user's uuid, a true flag, the invoice number and data, and paymentEntries
     * in its own later slot; every other optional column stays null.
     */
    suspend fun createBillWithItems(
        amount: Long,
        billType: BillType,
        paymentEntries: List<Int>,
        includeInvoiceNumber: String,
        includeInvoiceData: String
    ): String {
        val sequence = sequenceGenerator.generate()
        val billId = CoreUtils.randomUuid()
        database.billQueries.insertBill(
            BillEntity(
                Bill.BillId(billId), null, currentUser.provideUuid(), sequence.number, "", billType, amount, sequence.instant,
                null, null, ReceiptStatus.NEW, null, null, null, null, null, true, includeInvoiceNumber,
                includeInvoiceData, articleRepository.nextDocumentNumber(), null, null, null, null, null, null,
                null, null, false, paymentEntries, null, false, null, null, null, null
            )
        )
        return billId
    }

    /** Writes a bill received whole (its items, notes, orders, removed items and parking) in one transaction. */
    suspend fun insertOrReplaceFullBillData(
        bill: BillEntity,
        billItems: List<BillItemEntity>,
        billItemNotes: List<BillItemNoteEntity>,
        billOrders: List<BillOrderEntity>,
        removedBillItems: List<app.billing2.BillOrderRemovedItemEntity>,
        parkedDocument: app.billing2.ParkedDocument?,
    ) = InsertOrReplaceFullBillData(
        this, bill, ArrayList(billItems), ArrayList(billItemNotes), parkedDocument, ArrayList(billOrders), ArrayList(removedBillItems)
    )()

    /**
     * Emits the notes of one bill item as a list each time they change, not the item itself.
     */
    fun findBillItemById(billItemId: String): ResourceFlow<List<BillItemNoteEntity>> {
        val queries = database.billItemNoteQueries
        return queries.NotesForItemQuery(billItemId, BillItemNoteRowMapper(queries))
            .asResourceFlow(dispatcher)
    }

    fun findBillEntryById(id: String): ResourceFlow<List<BillViewEntity>> {
        val queries = database.billViewQueries
        return queries.SelectBill(id, DocumentMapper(queries))
            .asResourceFlow(dispatcher)
    }

    /**
     * Emits the view rows of every item on the bill, mapped by DocumentRowMapper.
     */
    fun findBillEntitiesByBillId(billId: String): ResourceFlow<List<BillItemViewEntity>> {
        val queries = database.billItemViewQueries
        return queries.SelectBillItemsQuery(billId, DocumentRowMapper(queries))
            .asResourceFlow(dispatcher)
    }

    /** The rows of a bill's items each time they change, once loaded (see findBillEntitiesByBillId). */
    fun observeItems(billId: String): Flow<List<BillItemViewEntity>?> =
        findBillEntitiesByBillId(billId).filterIsInstance<LoadState.Success<List<BillItemViewEntity>>>().map { it.data }

    /** The rows of one bill each time they change, once loaded; none when there is no such bill. */
    fun observeBill(billId: String): Flow<List<BillViewEntity>> =
        findBillEntryById(billId).filterIsInstance<LoadState.Success<List<BillViewEntity>>>().map { it.data }

    /** The rows of the parked bills that are still new, each time they change, once loaded. */
    fun observeNewBills(): Flow<List<BillViewEntity>> {
        val queries = database.billViewQueries
        // The mapper is passed as a function reference to its invoke, not as the mapper object the
        // other queries take.
        return queries.SelectParkedBills(ReceiptStatus.NEW, ArticleCursorMapper(queries)::invoke)
            .asResourceFlow(dispatcher)
            .filterIsInstance<LoadState.Success<List<BillViewEntity>>>().map { it.data }
    }

    /** The count of the printed or deleted bills not yet sent, each time it changes, once loaded. */
    fun observeUnsentBillsCount(): Flow<Long> {
        val queries = database.billViewQueries
        // The count is the size of the mapped list, so three matching rows emit 3.
        return queries.SelectUnsentBills(
            listOf(ReceiptStatus.PRINTED, ReceiptStatus.DELETED, ReceiptStatus.DELETED_PARKED),
            ArticleCursorMapper(queries)::invoke
        ).asResourceFlow(dispatcher)
            .filterIsInstance<LoadState.Success<List<BillViewEntity>>>().map { it.data.size.toLong() }
    }

    // Combines printed or deleted bills with the bills that are still new.
    fun observeBillSummary(): Flow<Pair<*, *>> {
        // combine emits nothing until both flows have emitted once, then emits a new pair when
        // either changes. Each pair holds the raw states, not only Success ones, because no filter
        // is applied here.
        val unsentQueries = database.billViewQueries
        val unsentBills = unsentQueries.SelectUnsentBills(
            listOf(ReceiptStatus.PRINTED, ReceiptStatus.DELETED, ReceiptStatus.DELETED_PARKED),
            ArticleCursorMapper(unsentQueries)::invoke
        ).asResourceFlow(dispatcher)
        val newQueries = database.billViewQueries
        // Unlike observeNewBills, this uses SelectUnsentParkedBills with a one-status list and
        // ItemRowMapper.
        val parkedPositions = newQueries.SelectUnsentParkedBills(
            listOf(ReceiptStatus.NEW),
            ItemRowMapper(newQueries)
        ).asResourceFlow(dispatcher)
        return combine(unsentBills, parkedPositions) { unsent, parked -> unsent to parked }
    }

    /** Stores one payment of a bill (see InsertBillPayment). */
    suspend fun insert(payment: BillPaymentEntity) = InsertBillPayment(payment)(database)

    /** The printed bills of one closure, oldest first (see SelectClosureBillsAscCoroutine). */
    suspend fun selectClosureBills(closureId: Long) = SelectClosureBillsAscCoroutine(this, closureId)()

    /** Replaces the failed printers of an order with these (see UpdateBillOrderFailedPrinters). */
    suspend fun updateBillOrderFailedPrinters(failedPrinters: List<Printer.PrinterId>, id: String) =
        withContext(dispatcher) {
            // Printer ids are stored as the text of their value, copied into an ArrayList, and
            // written on the dispatcher.
            UpdateBillOrderFailedPrinters(this@BillRepository, ArrayList(failedPrinters.map { it.value.toString() }), id).execute()
        }

    /**
     * Locks the bill to the device with [serialNumber], replacing any lock it had, with the
     * payment status back at DEFAULT; true once the lock is stored.
     */
    suspend fun lockBill(billId: String, serialNumber: String): Boolean = withContext(dispatcher) {
        val lockedBillQueries = database.lockedBillQueries
        // The same identifier is passed to execute and to notifyQueries, so the listeners
        // registered under it are the ones notified.
        lockedBillQueries.driver.execute(
            -298559452,
            "INSERT OR REPLACE INTO lockedBillEntity (bill_id, device_id, status) VALUES (?, ?, ?)",
            3,
        ) {
            // Bind indices follow the order of the three placeholders: bill id, device id, status.
            bindString(0, billId)
            bindString(1, serialNumber)
            // The status is stored as the number of PaymentState.DEFAULT widened to Long.
            bindLong(2, print.model.PaymentState.DEFAULT.number.toLong())
        }
        // Without this notification, flows reading locked bills would keep their old rows after
        // the write.
        lockedBillQueries.notifyQueries(-298559452, app.billing2.LockedBillEmitter)
        // true is returned whenever execute returns without throwing; no result from the statement
        // is checked.
        true
    }

    /** Deletes every payment of the bill. */
    fun deleteBillPayments(billId: String) = deleteWhere(-298559453, "billPaymentEntity", "bill_id", billId)

    /** Deletes one payment by its id. */
    fun deleteBillPayment(paymentId: String) = deleteWhere(-298559454, "billPaymentEntity", "id", paymentId)

    /** Deletes every item of the bill. */
    fun deleteAllBillItems(billId: String) = deleteWhere(-298559455, "billItemEntity", "bill_id", billId)

    /**
     * The table and column are built into the SQL text and only the value is bound. Each caller
     * passes its own identifier, for example deleteAllBillItems("b1") runs "DELETE FROM
     * billItemEntity WHERE bill_id = ?" with "b1".
     */
    private fun deleteWhere(identifier: Int, table: String, column: String, value: String) {
        // All query objects share one driver; the bill item queries expose it.
        val queries = database.billItemQueries
        queries.driver.execute(identifier, "DELETE FROM $table WHERE $column = ?", 1) { bindString(0, value) }
        // The table name is emitted to listeners so that flows reading that table, such as
        // billItemEntity, query again.
        queries.notifyQueries(identifier) { emit -> emit(table) }
    }

    /**
     * The query takes the new customer id first and the bill key second; a null customer id is
     * passed through unchanged.
     */
    fun updateCustomerId(originalPdfLink: String, invoiceCreatorSystemCustomerId: BillLantaZoCustomerId?) {
        database.billQueries.updateCustomerId(invoiceCreatorSystemCustomerId, originalPdfLink)
    }
}

/** The bills' local data source, as the data-layer functions name it. */
typealias BillsLocalDataSourceImpl = BillRepository
