package remote

import app.bill.Bill
import app.bill.BillType
import app.bills.AmountFlow
import app.files.FileSolver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * cache and store share the FileSolver type; session is a mutable flow that any holder can write.
 */
interface RemoteDataSource {
    val cache: FileSolver

    val store: FileSolver

    val settings: AmountFlow

    val session: MutableStateFlow<Any?>

    val accessToken: String?

    val pendingItems: Flow<Bill>

    fun setAccessToken(token: String?)

    suspend fun fetchSince(since: Long, type: BillType): List<Bill>

    suspend fun sendRequest(): Boolean

    suspend fun clearPending()

    suspend fun loadPage(): Int

    suspend fun saveValue(key: String)
}
