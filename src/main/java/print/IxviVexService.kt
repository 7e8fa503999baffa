package print

import app.billprint.ReceiptPrintService
import app.settings4.SettingsStore
import app.settings3.createSyncPipeline
import app.viewmodel.SettingsViewModelDelegate
import bills.data.repository.BillOrderRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import logging.LogEvent
import print.model.PrintJobStatus
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The inner stream restarts only when readiness flips, because distinctUntilChanged drops settings
 * changes that leave it equal. Turning false cancels the running stream.
 */
class IxviVexService(
    val scope: CoroutineScope,
    val pendingOrders: BillOrderRepository,
    val settingsViewModelDelegate: SettingsViewModelDelegate,
    val settingsStore: SettingsStore,
    val printerRepository: ReceiptPrintService
) {

    var observingJob: Job? = null

    val lazyState: (() -> LogEvent) -> Unit by lazy(loggerProvider)

    val started = AtomicBoolean(false)

    // Restarts the orders stream whenever the login state or the parking readiness changes.
    fun observeOrders(printStatus: PrintJobStatus) =
        combine(settingsViewModelDelegate.state, settingsStore.createSyncPipeline(), PrintStreamEnabledCheck(this))
            .distinctUntilChanged().flatMapLatest { ready ->
            if (ready)
                // Only leading empty results are skipped. After the first non-empty one, empty
                // results pass through, and equal consecutive results are dropped.
                pendingOrders.observeBillsByIds(listOf(printStatus)).dropWhile { it.isEmpty() }.distinctUntilChanged()
            else
                emptyFlow()
        }

}
