/*
 * Serves a host device's bill operations to waiters. It exposes two bill flows: one built from the
 * local source's open-tab states, and one mapped from the remote source's bill pager. It also
 * handles password-checked payment and delete actions, plus locking and parking of full bills.
 * Each password check compares the given string with the bill number fetched from the local source
 * and acts only on a match. Reading a full bill needs the lock first. Parking checks unlock
 * eligibility, stores the document, then unlocks.
 */
package app.bills

import app.bill.BillOrderLoadState
import app.print.order.UnlockBillResult
import app.tables.config.TablesMapConfigurationProvider
import app.print.order.BillOrderAndPrinterItemsDto
import bill.order.CreateNewShopScopedOrderNumberUseCase
import bill.order.PrintStatusChecker
import bills.data.toBillPaymentStatus
import mobile.waiter.SingleRequest
import bills.LorreRelCanUnlockBillUseCase
import bills.LorreRelLockBillUseCase
import bills.LorreRelUnlockBillUseCase
import bills.data.repository.BillOrderRepository
import bills.data.repository.BillRepositoryImpl
import bills.data.repository.ReceiptSyncRepository
import bills.data.toDtoBillWithDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import sk.aldatra.kit.provider.lorrerel.data.model.dto.FullBillDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.OpenTabsDto

class LorreRelHostRepository(
    val localDataSource: BillRepositoryImpl,
    private val remoteDataSource: BillOrderRepository,
    val lockDataSource: ReceiptSyncRepository,
    private val lockBillUseCase: LorreRelLockBillUseCase,
    private val canUnlockUseCase: LorreRelCanUnlockBillUseCase,
    private val unlockBillUseCase: LorreRelUnlockBillUseCase,
    private val branchAdapters: CreateNewShopScopedOrderNumberUseCase,
    private val billOrderSource: PrintStatusChecker,
    val tablesMapDataSource: TablesMapConfigurationProvider,
) {
    // Successful open-tab snapshots from the local data source, deduplicated and debounced by 150 ms.
    internal val bills: Flow<OpenTabsDto> = SuccessfulBillsFlow(localDataSource.observeBillItems())
        .distinctUntilChanged()
        .emitOnLockStateOrTabsChanged()
        .debounce(150L)

    /**
     * Turns a successful load into DTOs, one per billOrderAndPrinterItems entry, keeping their
     * order.
     */
    private fun BillOrderLoadState.Success.toDtoBillWithDetailsList(): List<BillOrderAndPrinterItemsDto> {
        val billOrderList = billOrderAndPrinterItems
        val billOrderListMapped = billOrderList.map { it.toDtoBillWithDetails() }
        return billOrderListMapped
    }

    private fun Flow<OpenTabsDto>.emitOnLockStateOrTabsChanged(): Flow<OpenTabsDto> =
        flow {
            collect { tabs ->
                emit(tabs)
            }
        }

    /**
     * Any state other than Success maps to an empty list, so collectors then get no bills instead
     * of the previous list.
     */
    private fun Flow<BillOrderLoadState>.billsMapped(): Flow<List<BillOrderAndPrinterItemsDto>> =
        map { loadState ->
            when (loadState) {
                is BillOrderLoadState.Success -> loadState.toDtoBillWithDetailsList()
                else -> emptyList()
            }
        }



    internal val selectableBills: Flow<List<BillOrderAndPrinterItemsDto>> =
        remoteDataSource
            .observeBillPager()
            .billsMapped()


    /**
     * On a password mismatch nothing is changed and false comes back. On a match, uploadDocument
     * is called with false. The result only reports the match, not whether that call worked.
     */
    suspend fun deleteBill(password: String, billId: String): Boolean {
        val billNumber = localDataSource.fetchBillNumber(billId)
        val ok = billNumber == password

        if (ok) {
            lockDataSource.uploadDocument(billId, false)
        }

        return ok
    }

    internal suspend fun getFullBill(
        deviceId: String,
        billId: String,
    ): FullBillDto? {
        // The lock has to be taken before the document is read: if lockBill returns false,
        // loadDocument is never called and the caller gets null.
        val lockResult = lockBillUseCase.lockBill(billId, deviceId)

        return if (lockResult) {
            lockDataSource.loadDocument(billId)
        } else {
            null
        }
    }

    internal suspend fun parkFullBill(
        deviceId: String,
        fullBill: FullBillDto,
    ): Boolean {
        val billId = fullBill.bill.id

        // The when has no else branch, so its three results are all the cases handled.
        // UNLOCK_ALLOWED and ALREADY_UNLOCKED take the same path.
        return when (canUnlockUseCase.canUnlockBill(billId, deviceId)) {
            LorreRelCanUnlockBillUseCase.CanUnlockResult.UNLOCK_ALLOWED,
            LorreRelCanUnlockBillUseCase.CanUnlockResult.ALREADY_UNLOCKED -> {
                // Steps run in order: uploadDocument with true, then saveDocument, and only then
                // the unlock. The bill is stored before its lock is released.
                lockDataSource.uploadDocument(billId, true)

                lockDataSource.saveDocument(fullBill)

                // True only when the unlock returns SUCCESS. A failed unlock still leaves the
                // document saved.
                unlockBillUseCase.unlockBill(billId, deviceId, true) == LorreRelUnlockBillUseCase.UnlockBillResult.SUCCESS
            }

            // Another device holds the bill, so nothing is written and false comes back.
            LorreRelCanUnlockBillUseCase.CanUnlockResult.LOCKED_BY_OTHER_DEVICE_ID -> false
        }
    }

    /**
     * Uses the same password check as deleteBill; on a match the bill's status is reset through
     * the local source.
     */
    suspend fun setPaymentCanceled(password: String, id: String): Boolean {
        val billNumber = localDataSource.fetchBillNumber(id)
        val ok = billNumber == password

        if (ok) {

            localDataSource.resetStatus(id)
        }

        return ok
    }



    /**
     * markPaymentInProgress runs only on a password match, and the result reports just that match.
     */
    suspend fun setPaymentStarted(password: String, id: String): Boolean {
        val billNumber = localDataSource.fetchBillNumber(id)
        val ok = billNumber == password

        if (ok) {
            localDataSource.markPaymentInProgress(id)
        }

        return ok
    }



    /**
     * Translates the use case's result one to one onto UnlockBillResult; for example,
     * LOCKED_BY_OTHER_DEVICE_ID becomes LOCKED_BY_OTHER_DEVICE.
     */
    suspend fun lockBill(deviceId: String, billId: String): UnlockBillResult {
        return when (unlockBillUseCase.unlockBill(billId, deviceId)) {
            LorreRelUnlockBillUseCase.UnlockBillResult.GENERAL_ERROR -> UnlockBillResult.GENERAL_ERROR
            LorreRelUnlockBillUseCase.UnlockBillResult.LOCKED_BY_OTHER_DEVICE_ID -> UnlockBillResult.LOCKED_BY_OTHER_DEVICE
            LorreRelUnlockBillUseCase.UnlockBillResult.SUCCESS -> UnlockBillResult.SUCCESS
        }
    }

    /** The open tabs as the host answers a waiter's request for them. */
    internal suspend fun getOpenTabs(sender: String): OpenTabsDto? = lockDataSource.fetchStatus()

    /** Takes the next shop-scoped order number for a waiter's new order. */
    suspend fun getNewShopScopedOrderNumber(sender: String): Int? = branchAdapters()

    /** Whether this device prints kitchen and bar orders. */
    suspend fun isIxviVexEnabled(sender: String): Boolean? = billOrderSource.check()

    /** Stores the print status that a waiter reports for an order. */
    suspend fun updatePrintStatus(request: SingleRequest.UpdateOrderPrintStatus) {
        // The reported print status is converted with toBillPaymentStatus before it is stored
        // under the order's billOrderId.
        remoteDataSource.refreshBillStatus(request.billOrderId, request.printStatus.toBillPaymentStatus())
    }
}
