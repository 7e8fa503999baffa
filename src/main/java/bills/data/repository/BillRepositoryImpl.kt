/*
 * Maps between domain bills and the bill tables. Writes go through the BillRepository data source,
 * its generated queries, or command objects invoked as soon as they are built. Reads are exposed
 * as flows that re-emit on change, or as suspend calls run on the data source's dispatcher, with
 * BillMapper turning entities and view rows into Bill values. The parked-bill count comes either
 * from the remote host or from the local database, chosen from the settings store. Deposits and
 * withdrawals are paged with the Paging library.
 */
package bills.data.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import app.bill.Bill
import app.bill.BillItem
import app.bill.BillProcessedVatInfo
import app.bill.BillType
import app.bill.LoadState2
import app.bill.OpenTabsState
import app.billing2.BillEntity
import app.billing2.driver
import app.billing2.execute
import app.billing2.notifyQueries
import app.billing2.SelectDepositsAndWithdrawalsDesc
import app.closure3.Closure
import app.discount.Discount
import app.flow.NumberUtils.approxGreaterOrEqual
import app.numbers.NumberFetcher
import app.settings3.isRemoteServerAsync
import app.settings4.SettingsStore
import bills.converter.AppExtensions
import bills.data.BillMapper
import bills.data.BillRepository
import bills.data.ForbidCancellationFullBill
import bills.data.GetProcessedVatInfo
import bills.data.UpdateBillCoroutine
import bills.data.UnlockBillCoroutine
import bills.data.toBillStatus
import database.observeOneOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import print.model.ReceiptStatus
import app.billing2.BillOrderRowMapper
import app.billing2.BillViewEntity
import app.status.LoadState
import database.asResourceFlow
import kotlinx.coroutines.flow.filterIsInstance
import print.model.PaymentState

class BillRepositoryImpl(
    val dataSource: BillRepository,
    val converter: AppExtensions,
    val mapper: BillMapper,
    val scope: SettingsStore,
): NumberFetcher {
    override suspend fun sendNumber(number: Bill) {
        // Nested data is flattened. A null fiscalData, paragonData or customer data leaves all of
        // its columns null. The discount fills percentualDiscount for a Percentage, amountDiscount
        // for a Valuable, and neither otherwise.
        val entity = BillEntity(
            id = number.id,
            closureId = number.closureId?.value,
            uuid = number.uuid,
            name = number.name,
            pairingUid = number.pairingUid,
            type = number.type,
            number = number.number,
            createdAtUtc = number.createdAtUtc,
            originallyProcessedAtUtc = number.originallyProcessedAtUtc,
            processedAtUtc = number.processedAtUtc,
            status = number.status.toBillStatus(),
            rounding = number.rounding,
            processedTotalSumInclDisc = number.processedTotalSumInclDisc,
            fiscalDocumentNumber = number.fiscalData?.documentNumber,
            fiscalCode = number.fiscalData?.code,
            fiscalUuid = number.fiscalData?.uuid,
            isForbiddenCancellation = number.isForbiddenCancellation,
            reference = number.reference,
            note = number.note,
            documentNumber = number.documentNumber,
            reason = number.documentReasonText,
            locatorNumber = number.locatorNumber,
            paragonNumber = number.paragonData?.paragonNumber,
            paragonDatetime = number.paragonData?.paragonDatetime,
            sentToPortalAtUtc = number.sentToPortalAtUtc,
            percentualDiscount = (number.discount as? Discount.Percentage)?.percent,
            amountDiscount = (number.discount as? Discount.Valuable)?.value,
            userId = number.userId.value,
            isPreliminaryLocked = number.isPreliminaryLocked,
            allowedPaymentTypes = number.allowedPaymentTypes,
            customerId = number.customerData?.id,
            preferSecondaryVat = number.preferSecondaryVat,
            cancellationReasonCode = number.cancellationReasonCode,
            cancellationOriginalDocumentDatetime = number.cancellationOriginalDocumentDate,
            cancellationOriginalDocumentNumber = number.cancellationOriginalDocumentNumber,
            lantaZoCustomerId = number.lantaZoCustomerData?.customerIdentifier
        )

        // The command object is built and invoked at once with the flattened entity.
        UpdateBillCoroutine(dataSource, entity)()
    }

    fun observeCount(): Flow<Long> {
        // Delegates to the data source's count of unsent bills.
        return dataSource.observeUnsentBillsCount()
    }

    /**
     * Returns the id of the newly created bill
     */
    suspend fun markOriginallyProcessed(
        bill: Bill,
        reference: Long,
    ): Bill.BillId {

        // The new bill must exist first because the update below targets its id; it is a
        // SaleCancellation bill carrying [reference].
        val zeroProcessed = insertBill(
            reference = reference,
            type = BillType.SaleCancellation
        )

        // Copies the given bill's originallyProcessedAtUtc onto the new bill, so both share that
        // time; [bill] itself is left unchanged.
        dataSource.database.billQueries.updateOriginallyProcessedAtUtc(
            originallyProcessedAtUtc = bill.originallyProcessedAtUtc,
            billId = zeroProcessed.value,
        )
        return zeroProcessed
    }

    /**
     * Creates a new bill entry
     */
    suspend fun insertBill(
        reference: Long,
        type: BillType,
    ): Bill.BillId {
        // Wraps the id string returned by the data source.
        return Bill.BillId(dataSource.createBill(reference, type))
    }

    suspend fun updateBillItem(
        reference: Long,
        type: BillType,
        name: String,
        amount: Double,
        fiscalData: Bill.FiscalData?,
        vatGroup: String?,
        taxX: String?,
        taxy: String?,
    ): Bill.BillId {
        // The arguments are passed positionally, in this order, to createBillWithAmount, and its
        // returned id is wrapped; no existing item is read.
        return Bill.BillId(dataSource.createBillWithAmount(
            reference,
            type,
            name,
            amount,
            fiscalData,
            vatGroup,
            taxX,
            taxy
        ))
    }

    /**
     * Creates a bill together with the given bill items.
     */
    suspend fun insertBillItems(
        zeroProcessed: Long,
        reference: BillType,
        type: List<Int>,
        dateUtc: String,
        adjustmentBillId: String,
    ): Bill.BillId {
        // The parameters are forwarded positionally, so their order must match
        // createBillWithItems.
        return Bill.BillId(dataSource.createBillWithItems(
            zeroProcessed,
            reference,
            type,
            dateUtc,
            adjustmentBillId,
        ))
    }

    suspend fun markDeleted(adjustmentBillId: String) {
        // Clears the customer flag of the bill with this id.
        dataSource.setCustomerFlag(adjustmentBillId, false)
    }

    /** Marks the bill as no longer cancellable (see ForbidCancellationFullBill). */
    suspend fun removeBill(id: String) {
        ForbidCancellationFullBill(dataSource, id)()
    }

    fun observeBill(billId: String): Flow<Bill?> {
        // A missing bill maps to null, and each change of the row re-emits.
        return dataSource.observeBill(billId)
            .map { entity -> entity?.let { mapper.mapBill(it) } }
    }

    /** The earliest processed time of the closure's bills in [status]; null when there are none. */
    suspend fun getOldestBillPrintedAt(closureId: Closure.ClosureId, status: Bill.Status): Instant? =
        withContext(dataSource.dispatcher) {
            // A null column is read as an empty string and turned back into null by ifEmpty, so
            // both no row and no value give null. A non-empty value that is not ISO instant text
            // makes Instant.parse throw.
            dataSource.database.billQueries
                .GetOldestProcessedAtUtcQuery(closureId.value, status.toBillStatus()) { cursor -> cursor.getString(0).orEmpty() }
                .executeAsOneOrNull()?.ifEmpty { null }?.let(Instant::parse)
        }

    suspend fun loadBills(closureId: Long) : List<Bill> {
        // A one-shot read of the closure's bills, not observed.
        val entities = dataSource.selectClosureBills(closureId)
        return mapper.mapBills(entities)
    }

    /** The bills in [status] created from [since] to [till], both included, each time they change. */
    fun getBillsByStatusFlow(since: Instant, till: Instant, status: ReceiptStatus): Flow<List<Bill>> =
        dataSource.database.billViewQueries.let { queries ->
            queries.SelectBillsBetweenDates(since, till, status, BillOrderRowMapper(queries))
                .asResourceFlow(dataSource.dispatcher)
                .filterIsInstance<LoadState.Success<List<BillViewEntity>>>()
                .map { mapper.mapBills(it.data) }
        }

    /** The id of the device that holds the bill's lock; null when it is not locked or has none. */
    suspend fun fetchBillNumber(documentNumber: String): String? = withContext(dataSource.dispatcher) {
        // Same null handling as getOldestBillPrintedAt: an absent row and an empty device id both
        // give null.
        dataSource.database.lockedBillQueries
            .LockingDeviceIdQuery(Bill.BillId(documentNumber)) { cursor -> cursor.getString(0).orEmpty() }
            .executeAsOneOrNull()?.ifEmpty { null }
    }

    /** The open tabs, from the remote server or from this device's database (see OpenTabsLambda). */
    fun observeBillItems(): Flow<OpenTabsState> = flow(OpenTabsLambda(this))

    /** The parked bills that are still new, as bills, each time they change. */
    fun observeUnprocessed(): Flow<List<Bill>> = flow {
        // The outer flow's collector and the repository are handed to ParkedBillsFlowCollector,
        // which receives every list of new bills the data source emits.
        dataSource.observeNewBills().collect(ParkedBillsFlowCollector(this, this@BillRepositoryImpl))
    }

    /** The count of the parked bills that are still new, Loading until it is first read. */
    fun observeLatest(): Flow<LoadState2> = flow {
        // Loading is emitted before the setting is checked, so observers get it whichever source
        // supplies the count.
        emit(LoadState2.Loading)
        // A waiter client (the remote-server setting), which parks its bills on the host, reads the host's count.
        if (scope.observeTrash().isRemoteServerAsync()) return@flow emitAll(converter.observeParkedCount())
        // This is reached only when the setting is not remote-server, because emitAll above
        // returns from the flow and the local query never starts in that case. Each count read
        // here goes to ParkedCountMapper together with this flow's collector.
        dataSource.database.billViewQueries.SelectParkedBillsCount<Long>(ReceiptStatus.NEW)
            .observeOneOrNull(dataSource.dispatcher).collect(ParkedCountMapper(this))
    }

    suspend fun getBillItems(bill: String): List<BillProcessedVatInfo> {
        // Each VAT row of the bill becomes one BillProcessedVatInfo holding the group index, rate,
        // amount including VAT and VAT amount, in query order.
        return GetProcessedVatInfo(dataSource, bill)()
            .map { info ->
                BillProcessedVatInfo(info.vat_group_index, info.rate_percent, info.amount_incl_vat, info.vat_amount)
            }
    }

    suspend fun isBillPresent(billId: String): Boolean {
        // first() reads the current row once; when there is no row, the method returns true at
        // once.
        val info = dataSource.database.billItemQueries
            .findCancelled(billId)
            .observeOneOrNull(dataSource.dispatcher)
            .first()
            ?: return true
        // Otherwise the result is true when the cancelled quantity roughly reaches the original.
        // For example, 2.0 cancelled of 2.0 gives true, while 1.0 of 2.0 gives false.
        return approxGreaterOrEqual(
            info.cancelledQuantity,
            info.originalQuantity
        )
    }

    /** Whether the bill is locked. */
    suspend fun getBillNumber(billId: String): Boolean = withContext(dataSource.dispatcher) {
        // executeAsOne fails unless the query yields exactly one row, so the result is never null.
        dataSource.database.lockedBillQueries.IsBillLockedQuery<Boolean>(Bill.BillId(billId)).executeAsOne()
    }

    suspend fun resetStatus(billId: String) {
        // Puts the bill's lock row back in the DEFAULT state; markPaymentInProgress sets
        // PAYMENT_IN_PROGRESS on the same row.
        dataSource.database.lockedBillQueries.updateLockedBillStatus(
            status = PaymentState.DEFAULT,
            billId = Bill.BillId(billId)
        )
    }

    suspend fun markPaymentInProgress(billId: String) {

        // Sets PAYMENT_IN_PROGRESS on the bill's lock row; resetStatus returns it to DEFAULT.
        dataSource.database.lockedBillQueries.updateLockedBillStatus(
            status = PaymentState.PAYMENT_IN_PROGRESS,
            billId = Bill.BillId(billId)
        )
    }

    /** Removes the bill's lock (see UnlockBillCoroutine). */
    suspend fun deleteBill(id: String) {
        UnlockBillCoroutine(dataSource, id)()
    }

    /** Stores [note] as the note of bill [billId] (the bill's full rewrite leaves the note out); an unknown id stores nothing. */
    suspend fun saveTelneBex(note: String, billId: String) {
        val billQueries = dataSource.database.billQueries
        // Runs the SQL directly through the driver. Bind indexes start at 0, with the note first
        // and the id second, matching the placeholder order.
        billQueries.driver.execute(-1520374127, "UPDATE billEntity\nSET note = ?\nWHERE id = ?") {
            bindString(0, note)
            bindString(1, billId)
        }
        // Notifies listeners with the same identifier as the statement and emits billEntity, so
        // queries observing that table re-run; without this they would not see the new note.
        billQueries.notifyQueries(-1520374127) { emit -> emit("billEntity") }
    }

    /** The printed deposits and withdrawals, newest first, a page at a time. */
    fun pagingSource(): PagingSource<Int, SelectDepositsAndWithdrawalsDesc> = DepositsAndWithdrawalsPagingSource(dataSource)

    companion object {
        // Wraps the flow of a pager built with the given page size and paging source factory.
        fun <Key : Any, Value : Any> asResultFlow(
            pageSize: Int,
            pagingSourceFactory: () -> PagingSource<Key, Value>,
        ): PagingDataFlow {
            // The second argument is the initial key, and null leaves the first page to the paging
            // source. The factory is called again each time the pager needs a new PagingSource
            // after invalidation.
            val pager = Pager(PagingConfig(pageSize), null, pagingSourceFactory)
            // Only the pager's flow of paging data is kept, wrapped in PagingDataFlow.
            return PagingDataFlow(pager.flow)
        }
    }
}
