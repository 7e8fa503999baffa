package print

import app.billprint.ReceiptPrintService
import app.settings4.SettingsStore
import app.sync.createSyncPipeline
import app.viewmodel.SettingsViewModelDelegate
import bills.data.repository.BillOrderRepository
import bills.domain.PendingOrdersQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import logging.LogEvent
import logging.createLogger
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The inner stream restarts only when readiness flips, because distinctUntilChanged drops settings
 * changes that leave it equal. Turning false cancels the running stream.
 */
class IxviVexService(
    val scope: CoroutineScope,
    val billOrderRepository: BillOrderRepository,
    val settingsViewModelDelegate: SettingsViewModelDelegate,
    val settingsStore: SettingsStore,
    val printerRepository: ReceiptPrintService
) {

    var pipelineJob: Job? = null

    val lazyState: (() -> LogEvent) -> Unit by lazy { createLogger() }

    val started = AtomicBoolean(false)

    // Restarts the pending orders stream whenever the settings state or the sync readiness changes.
    fun observePendingOrders(query: PendingOrdersQuery) =
        combine(settingsViewModelDelegate.state, createSyncPipeline(settingsStore)) { settings, syncSuccess ->
            syncSuccess && settings.printingEnabled
        }.distinctUntilChanged().flatMapLatest { ready ->
            if (ready)
                // Only leading null or empty results are skipped. After the first non-empty one,
                // empty results pass through, and equal consecutive results are dropped.
                billOrderRepository.stream(query).dropWhile { it?.data.isNullOrEmpty() }.distinctUntilChanged()
            else
                emptyFlow()
        }

}
