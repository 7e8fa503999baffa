/*
 * Keeps one selected bill id in a state flow and derives every bill stream from it: the bill, its
 * items, its payments and its discounted total. Each derived flow uses flatMapLatest, so changing
 * the selection drops the old bill's subscription and follows the new one, while a null id yields
 * null or an empty list. Creating a bill selects its new id, and removing the full bill clears the
 * selection after deletion.
 */
package app.bills

import app.bill.Bill
import app.bill.BillType
import app.bills.usecase.DeleteBillUseCase
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillPaymentRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext
import remote.RemoteDataSource

class BillManagerImpl(
    private val billsApi: BillRepositoryImpl,
    private val fenroTecApi: BillItemRepositoryImpl,
    private val localApi: BillPaymentRepositoryImpl,
    private val storage: DeleteBillUseCase,
) : RemoteDataSource, app.bill.BillManager {
    private val _selectedBill = MutableStateFlow<Bill.BillId?>(null)

    /**
     * A null selection emits a single null, which AmountFlow turns into a total of 0.0.
     */
    private val billFlow: Flow<Bill?> = _selectedBill.flatMapLatest { id ->
        if (id != null) billsApi.observeBill(id.value) else flowOf(null)
    }

    private val splitBillFlow =
        _selectedBill.flatMapLatest { id ->
            id?.value?.let { fenroTecApi.getItemsFlow(it) } ?: flowOf(emptyList())
        }

    /**
     * Unlike the items flow, the payments repository receives the whole BillId rather than its
     * string value.
     */
    private val splitAmountFlow = _selectedBill.flatMapLatest { id ->
        id?.let { localApi.getBillPayments(it) } ?: flowOf(emptyList())
    }

    private val amountFlow = AmountFlow(billFlow)

    override suspend fun createNewBill(tabId: Long, type: BillType) {
        // The id returned by insertBill becomes the selection, so every derived flow switches to
        // the new bill.
        _selectedBill.emit(billsApi.insertBill(tabId, type))
    }

    override fun setAccessToken(accessToken: String?) {
        // A null string clears the selection; any other string is wrapped as a BillId without
        // checking.
        _selectedBill.value = accessToken?.let { Bill.BillId(it) }
    }

    override fun setBillId(billId: String?) = setAccessToken(billId)

    override fun getSettings(): Flow<Double> =
        amountFlow

    override fun getAccessToken() =
        _selectedBill.value?.value

    override fun getStore() = splitAmountFlow

    override suspend fun loadPage() {
        getAccessToken()?.let {
            // Clears all payments of the selected bill on the payment data source's dispatcher,
            // and does nothing when no bill is selected.
            withContext(localApi.dataSource.dispatcher) {
                localApi.dataSource.deleteBillPayments(it)
            }
        }
    }

    override suspend fun saveValue(value: String) {
        // Deletes the single payment identified by value, independent of the current selection.
        withContext(localApi.dataSource.dispatcher) {
            localApi.dataSource.deleteBillPayment(value)
        }
    }

    override fun getSession() = _selectedBill

    override fun getCache() = splitBillFlow

    override suspend fun sendRequest() {
        getAccessToken()?.let {
            // Deletes every item of the selected bill on the item data source's dispatcher,
            // skipping the call when nothing is selected.
            withContext(fenroTecApi.dataSource.dispatcher) {
                fenroTecApi.dataSource.deleteAllBillItems(it)
            }
        }
    }

    override fun getPendingItems() = billFlow

    /** Emits the selected bill on every change, as the sale screen's bill events. */
    val billEvents: Flow<Bill?> get() = billFlow

    /**
     * Starts a fresh bill: the selection is cleared, and the next sale creates the bill
     * (UserSessionGuard).
     */
    fun createBill() = setAccessToken(null)

    override suspend fun removeFullBill() {
        val billId = getAccessToken() ?: return
        storage.deleteBill(billId)
        // The selection is cleared only after deleteBill returns, so if it throws, the bill stays
        // selected.
        setAccessToken(null)
    }
}
