package app.bills

import app.bill.BillOrder
import app.bill.BillOrderLoadState
import app.print.order.UnlockBillResult
import app.tables.config.TablesMapConfigurationProvider
import bill.order.BillOrderSource
import bill.order.BranchAdapters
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
    private val localDataSource: BillRepositoryImpl,
    private val remoteDataSource: BillOrderRepository,
    private val lockDataSource: ReceiptSyncRepository,
    private val lockBillUseCase: LorreRelLockBillUseCase,
    private val canUnlockUseCase: LorreRelCanUnlockBillUseCase,
    private val unlockBillUseCase: LorreRelUnlockBillUseCase,
    private val branchAdapters: BranchAdapters,
    private val billOrderSource: BillOrderSource,
    private val tablesMapConfigurationProvider: TablesMapConfigurationProvider,
) {
    // Successful open-tab snapshots from the local data source, deduplicated and debounced by 150 ms.
    val bills: Flow<OpenTabsDto> = SuccessfulBillsFlow(localDataSource.observeBillItems())
        .distinctUntilChanged()
        .emitOnLockStateOrTabsChanged()
        .debounce(150L)

    private val companyFlow = localDataSource.observeLatest().map { it.toDto() }

    private fun BillOrderLoadState.Success.toDtoBillWithDetailsList(): List<BillWithDetailsDto> {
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

    private fun Flow<BillOrderLoadState>.billsMapped(): Flow<List<BillWithDetailsDto>> =
        map { loadState ->
            when (loadState) {
                is BillOrderLoadState.Success -> loadState.toDtoBillWithDetailsList()
                else -> emptyList()
            }
        }



    private val selectableBills: Flow<List<BillWithDetailsDto>> =
        remoteDataSource
            .observeBillPager()
            .billsMapped()


    suspend fun deleteBill(password: String, billId: String): Boolean {
        val billNumber = localDataSource.fetchBillNumber(BillOrder.Id(billId))
        val ok = billNumber == password

        if (ok) {
            lockDataSource.uploadDocument(
                BillOrder.Id(billId),
                isPayWithBill = false,
            )
        }

        return ok
    }

    suspend fun getFullBill(
        deviceId: String,
        billId: String,
    ): FullBillDto? {
        val billOrderId = BillOrder.Id(billId)
        val lockResult = lockBillUseCase.lockBill(
            billOrderId = billOrderId,
            deviceId = deviceId,
        )

        return if (lockResult) {
            lockDataSource.loadDocument(billOrderId)
        } else {
            null
        }
    }

    suspend fun parkFullBill(
        deviceId: String,
        fullBill: FullBillDto,
    ): Boolean {
        val billId = BillOrder.Id(fullBill.bill.id)

        return when (
            canUnlockUseCase.canUnlockBill(
                billOrderId = billId,
                deviceId = deviceId,
            )
        ) {
            LorreRelCanUnlockBillUseCase.CanUnlockResult.UNLOCK_ALLOWED,
            LorreRelCanUnlockBillUseCase.CanUnlockResult.ALREADY_UNLOCKED -> {
                lockDataSource.uploadDocument(
                    billOrderId = BillOrder.Id(fullBill.bill.id),
                    isPayWithBill = true,
                )

                lockDataSource.saveDocument(fullBill)

                unlockBillUseCase.unlockBill(
                    billOrderId = billId,
                    deviceId = deviceId,
                    isPayWithBill = true,
                ) == LorreRelUnlockBillUseCase.UnlockBillResult.SUCCESS
            }

            LorreRelCanUnlockBillUseCase.CanUnlockResult.LOCKED_BY_OTHER_DEVICE_ID -> false
        }
    }

    suspend fun setPaymentCanceled(password: String, id: String): Boolean {
        val billNumber = localDataSource.fetchBillNumber(BillOrder.Id(id))
        val ok = billNumber == password

        if (ok) {

            localDataSource.resetStatus(id)
        }

        return ok
    }



    suspend fun setPaymentStarted(password: String, id: String): Boolean {
        val billNumber = localDataSource.fetchBillNumber(BillOrder.Id(id))
        val ok = billNumber == password

        if (ok) {
            localDataSource.markPaymentInProgress(id)
        }

        return ok
    }



    suspend fun lockBill(deviceId: String, billId: String): UnlockBillResult {
        return when (unlockBillUseCase.unlockBill(BillOrder.Id(billId), deviceId)) {
            LorreRelUnlockBillUseCase.UnlockBillResult.GENERAL_ERROR -> UnlockBillResult.GENERAL_ERROR
            LorreRelUnlockBillUseCase.UnlockBillResult.LOCKED_BY_OTHER_DEVICE_ID -> UnlockBillResult.LOCKED_BY_OTHER_DEVICE
            LorreRelUnlockBillUseCase.UnlockBillResult.SUCCESS -> UnlockBillResult.SUCCESS
        }
    }

}
