package bills.data.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import app.bill.Bill
import app.bill.BillItem
import app.bill.BillProcessedVatInfo
import app.bill.BillType
import app.billing2.BillEntity
import app.discount.Discount
import app.flow.approxGreaterOrEqual
import app.numbers.NumberFetcher
import app.scope.DialogScopeManager
import bills.converter.AppExtensions
import bills.data.BillMapper
import bills.data.BillRepository
import bills.data.toBillStatus
import database.observeOneOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import print.model.PaymentState

class BillRepositoryImpl(
    val dataSource: BillRepository,
    val converter: AppExtensions,
    val mapper: BillMapper,
    val scope: DialogScopeManager,
): NumberFetcher {
    /**
     * Copies every Bill field into a BillEntity and passes it to updateBill, so a field left out
     * of this mapping is not stored.
     */
    override suspend fun sendNumber(number: Bill) {
        // Only one discount column is filled, depending on the Discount subtype; the other stays
        // null. Without fiscalData, all three fiscal columns are null.
        val entity = BillEntity(
            id = number.id,
            closureId = number.closureId?.value,
            uuid = number.uuid,
            name = number.name,
            pairingUid = number.pairingUid,
            type = number.type,
            localNumber = number.localNumber,
            createdAtUtc = number.createdAtUtc,
            originallyProcessedAtUtc = number.originallyProcessedAtUtc,
            processedAtUtc = number.processedAtUtc,
            status = number.status.toBillStatus(),
            rounding = number.rounding,
            processedTotalSumInclDisc = number.processedTotalSumInclDisc,
            documentNumberFromFiscalData = number.fiscalData?.documentNumber,
            fiscalCode = number.fiscalData?.code,
            uuidFromFiscalData = number.fiscalData?.uuid,
            isForbiddenCancellation = number.isForbiddenCancellation,
            reference = number.reference,
            note = number.note,
            documentNumber = number.documentNumber,
            header = number.header,
            locatorNumber = number.locatorNumber,
            paragonNumber = number.paragonData?.paragonNumber,
            paragonDatetime = number.paragonData?.paragonDatetime,
            sentToPortalAtUtc = number.sentToPortalAtUtc,
            discountPercentage = (number.discount as? Discount.Percentage)?.value,
            discountAmount = (number.discount as? Discount.Amount)?.value,
            poNumber = number.poNumber,
            isListReadyLocked = number.isListReadyLocked,
            availablePaymentMethods = number.allowedPaymentTypes,
            customerId = number.customerData?.customerId,
            reduceVat = number.reduceVat,
            cancellationReasonCode = number.cancellationReasonCode,
            cancellationOriginalDocumentDate = number.cancellationOriginalDocumentDate,
            cancellationOriginalDocumentNumber = number.cancellationOriginalDocumentNumber,
            lantaZoCustomerId = number.lantaZoCustomerData?.customerId
        )

        dataSource.updateBill(entity)
    }

    fun observeCount(): Flow<Long> {
        return dataSource.observeUnsentBillsCount()
    }

    /**
     * Returns the id of the newly created bill
     */
    suspend fun markOriginallyProcessed(
        bill: Bill,
        reference: Long,
    ): Bill.Id {

        // The new SaleCancellation bill is created first because its id is needed for the
        // timestamp update below.
        val zeroProcessed = insertBill(
            reference = reference,
            type = BillType.SaleCancellation
        )

        // Copies the timestamp of the given bill onto the new bill; the given bill's own row is
        // not changed here.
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
    ): Bill.Id {
        return dataSource.createBill(reference, type)
    }

    suspend fun updateBillItem(
        reference: Long,
        type: BillType,
        name: String,
        amount: Double,
        fiscalData: Bill.FiscalData?,
        vatGroup: String,
        taxX: String,
        taxy: String,
    ): Bill.Id {
        return dataSource.createBillWithAmount(
            reference,
            type,
            name,
            amount,
            fiscalData,
            vatGroup,
            taxX,
            taxy
        )
    }

    /**
     * Creates a bill together with the given bill items.
     */
    suspend fun insertBillItems(
        zeroProcessed: Long,
        reference: BillType,
        type: List<BillItem>,
        dateUtc: String,
        adjustmentBillId: String,
    ): Bill.Id {
        return dataSource.createBillWithItems(
            zeroProcessed,
            reference,
            type,
            dateUtc,
            adjustmentBillId,
        )
    }

    /**
     * Calls setCustomerFlag with false; the bill row is kept.
     */
    suspend fun markDeleted(adjustmentBillId: String) {
        dataSource.setCustomerFlag(adjustmentBillId, false)
    }

    suspend fun removeBill(id: String) {
        dataSource.removeBill(id)
    }

    fun observeBill(billId: String): Flow<Bill?> {
        // A missing row is emitted as null instead of being skipped, so observers also see the
        // bill disappear.
        return dataSource.observeBill(billId)
            .map { entity -> entity?.let { mapper.mapBill(it) } }
    }

    suspend fun loadBills(closureId: Long) : List<Bill> {
        val entities = dataSource.selectClosureBills(closureId)
        return mapper.mapBills(entities)
    }

    suspend fun fetchBillNumber(documentNumber: String): String{
        return dataSource.fetchBillNumber(documentNumber)
    }

    /**
     * Item flows are collected one after another: the next set of open tab ids is only handled
     * once the previous item flow completes.
     */
    fun observeBillItems() = flow {
        scope.openTabsFlow().collect { ids ->
            dataSource.observeBillItems(ids).collect {
                emit(mapper.mapBills(it))
            }
        }
    }

    fun observeUnprocessed() = flow {
        scope.parkedBillsFlow().collect { ids ->
            dataSource.observeLatest(ids).collect {
                emit(mapper.mapBills(it))
            }
        }
    }

    fun observeLatest() = flow {
        scope.completedBillsFlow().collect { records ->
            dataSource.observeCompleted(records).collect {
                emit(mapper.mapBills(it))
            }
        }
    }

    suspend fun getBillItems(bill: String): List<BillProcessedVatInfo> {
        return dataSource.loadProcessedVatInfo(bill)
            .map { info ->
                BillProcessedVatInfo(info.vatRate, info.priceWithoutVat, info.vat, info.priceWithVat)
            }
    }

    /**
     * Only the first emission is read. With no cancellation row the result is true. Otherwise the
     * result is true once the cancelled quantity roughly reaches the original, e.g. 2.0 of 2.0
     * gives true and 1.0 of 2.0 gives false.
     */
    suspend fun isBillPresent(billId: String): Boolean {
        val info = dataSource.database.billItemQueries
            .findCancelled(billId)
            .observeOneOrNull(dataSource.dispatcher)
            .first()
            ?: return true
        return approxGreaterOrEqual(
            info.cancelledQuantity,
            info.originalQuantity
        )
    }

    suspend fun getBillNumber(billId: String): String {
        return dataSource.getBillNumber(billId)
    }

    suspend fun resetStatus(billId: String) {
        // Puts the bill's payment back to PaymentState.DEFAULT.
        dataSource.database.billPaymentQueries.updateStatus(
            status = PaymentState.DEFAULT,
            billId = billId
        )
    }

    suspend fun markPaymentInProgress(billId: String) {

        // Sets the bill's payment to PAYMENT_IN_PROGRESS.
        dataSource.database.billPaymentQueries.updateStatus(
            status = PaymentState.PAYMENT_IN_PROGRESS,
            billId = billId
        )
    }

    suspend fun deleteBill(id: String) {
        dataSource.deleteBill(id)
    }

    companion object {
        // Wraps the flow of a pager built with the given page size and paging source factory.
        fun <Key : Any, Value : Any> asResultFlow(
            pageSize: Int,
            pagingSourceFactory: () -> PagingSource<Key, Value>,
        ): PagingDataFlow {
            // A null initial key makes the pager start from the paging source's own first page;
            // only the page size differs from the PagingConfig defaults.
            val pager = Pager(PagingConfig(pageSize), null, pagingSourceFactory)
            return PagingDataFlow(pager.flow)
        }
    }
}
