/*
 * Pushes live data to connected clients for three subscriptions, each gated by a StateFlow mapping
 * client ids to a per-client value. When a gate turns non-empty, a job starts that collects the
 * data flow and sends each emission to every client in the map at that moment. When the gate turns
 * empty, the job is cancelled, and the jobs map tracks the current job per subscription.
 */
package app.lorrerel.handler

import activation.api.ActivationApi
import app.bill.LoadState2
import app.bills.LorreRelHostRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.LogEvent
import logging.LogEventHandler
import mobile.waiter.Subscription
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseDto
import transport.ResponseSink

class LorreRelSubscriptionHandler(
    hostRepository: LorreRelHostRepository,
    internal val repository: ResponseSink,
    private val scope: CoroutineDispatcher,
    internal val source: ActivationApi,
) {

    internal val logger: (() -> LogEvent) -> Unit by lazy { LogEventHandler("LorreRelSubscriptionHandler") }
    /**
     * Current collecting job per subscription; null once stopped, absent before the first gate
     * emission.
     */
    private val jobs = mutableMapOf<Subscription, Job?>()

    init {
        setupSubscription(
            subscription = Subscription.OpenTabs,
            sourceFlow = source.getActivationState(),
            flow = hostRepository.bills.distinctUntilChanged(),
            keysProvider = { source.getActivationState().value },
            responseFactory = BillDataResponseFactory,
        )
        // Only successful loads pass, reduced to their count, so loading or failed states send
        // nothing.
        setupSubscription(
            subscription = Subscription.ParkedBillsCount,
            sourceFlow = source.getActivationStatus(),
            flow = hostRepository.localDataSource.observeLatest().filterIsInstance<LoadState2.Success>().map { it.count }.distinctUntilChanged(),
            keysProvider = { source.getActivationStatus().value },
            responseFactory = IntResponseFactory,
        )
        setupSubscription(
            subscription = Subscription.FailedPrintOrders,
            sourceFlow = source.getInitStatus(),
            flow = hostRepository.selectableBills.distinctUntilChanged(),
            keysProvider = { source.getInitStatus().value },
            responseFactory = ListResponseFactory,
        )
    }

    private fun <T> setupSubscription(
        subscription: Subscription,
        sourceFlow: StateFlow<Map<String, String>>,
        flow: Flow<T>,
        keysProvider: () -> Map<String, String>,
        responseFactory: (String, T) -> LorreRelResponseDto,
    ) {
        // Acts only on empty/non-empty transitions: for gate values {} then {a:x} then {a:x,b:y},
        // the job starts once, and client b is reached at the next data emission without a
        // restart.
        sourceFlow
            .map { it.isEmpty() }
            .distinctUntilChanged()
            .onEach { isEmpty ->
                if (isEmpty) {
                    // Also runs for a gate that starts empty, when there is no job yet; stopJob
                    // then only logs.
                    stopJob(subscription)
                } else {
                    // Cancelling first keeps at most one collecting job per subscription.
                    stopJob(subscription)
                    // Each CoroutineScope built from the dispatcher gets its own Job, so
                    // cancelling this job leaves the gate collection running.
                    jobs[subscription] = CoroutineScope(scope).launch {
                        startJob(flow, keysProvider, subscription, responseFactory)
                    }
                    logger { LogEvent.MessageEvent.WarningMessageEvent("Started $subscription subscription job.") }
                }
            }
            .launchIn(CoroutineScope(scope))
    }

    private suspend fun <T> startJob(
        flow: Flow<T>,
        keysProvider: () -> Map<String, String>,
        subscription: Subscription,
        responseFactory: (String, T) -> LorreRelResponseDto,
    ) {
        // Suspends until stopJob cancels it or the data flow completes.
        flow
            .collect { source ->
                val keys = keysProvider()
                // Keys are read on each emission, so the recipients match the gate at send time.
                logger { LogEvent.MessageEvent.DebugMessageEvent("Sending $subscription update to ${keys.size} clients.") }
                keys.forEach { (key, value) ->
                    logger { LogEvent.MessageEvent.WarningMessageEvent("Sending $subscription update to client $key.") }
                    // The map key is the client id; its value is the first argument of
                    // responseFactory, and the emitted data is the second.
                    repository.send(
                        clientId = key,
                        message = responseFactory(value, source),
                    )
                }
            }
    }

    private fun stopJob(subscription: Subscription) {
        // With no job stored this does nothing, and the entry is then set to null rather than
        // removed.
        jobs[subscription]?.cancel()
        jobs[subscription] = null
        logger { LogEvent.MessageEvent.WarningMessageEvent("Stopped $subscription subscription job.") }
    }
}
