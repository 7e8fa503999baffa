package bills.data

import app.bill.BillOrderLoadState
import app.lorrerel.LorreRelRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

/**
 * The host's failed print orders as a waiter device reads them over the waiter link: [api] fetches and
 * subscribes, [billsFlow] is the one shared load that FailedPrintOrdersCoroutine keeps (null until the
 * first load, and again after a failed fetch), shared in [ioScope].
 */
class BillsRemoteDataSource(
    val api: LorreRelRepository,
    val ioScope: CoroutineScope,
) {
    var billsFlow: SharedFlow<BillOrderLoadState>? = null
}
