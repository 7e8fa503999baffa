package remote

import app.bill.Bill
import app.bill.BillItem
import app.bill.BillPayment
import app.bill.BillType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The bill being built, as the sale and checkout screens see it: the selected bill's id (session,
 * also readable as the access token), its items (cache), payments (store), amount (settings) and
 * the bill itself (pending items). The session is a mutable flow that any holder can write.
 */
interface RemoteDataSource {
    /** Creates a bill of [type] for tab [tabId] and selects it. */
    suspend fun createNewBill(tabId: Long, type: BillType)

    fun setAccessToken(accessToken: String?)

    fun getSettings(): Flow<Double>

    fun getAccessToken(): String?

    fun getStore(): Flow<List<BillPayment>?>

    /** Deletes the selected bill's payments. */
    suspend fun loadPage()

    /** Deletes one payment by its id. */
    suspend fun saveValue(value: String)

    fun getSession(): MutableStateFlow<Bill.BillId?>

    fun getCache(): Flow<List<BillItem>?>

    /** Deletes the selected bill's items. */
    suspend fun sendRequest()

    fun getPendingItems(): Flow<Bill?>

    /** Deletes the selected bill and clears the selection. */
    suspend fun removeFullBill()

    /** The name most callers use for [removeFullBill]. */
    suspend fun clearPending() = removeFullBill()
}
