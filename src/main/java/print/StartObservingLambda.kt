/*
 * Builds a suspend callback that switches order observation on the service. True cancels and
 * clears observingJob; false replaces it with a new job in the service scope. The new job has two
 * children: one feeds pending orders to a PendingOrdersCollector, and the other marks in-progress
 * orders FAILED after timeout passes with no newer emission.
 */
package print

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import logging.LogEvent
import print.model.PrintJobStatus

/**
 * Start observing lambda
 */
fun IxviVexService.startObservingLambda(): suspend (Boolean) -> Unit = { booleanValue ->
    // A true value stops observing; a false value (re)starts it.
    if (booleanValue) {
        // The children are launched inside this job, so cancelling it also stops both collectors.
        observingJob?.cancel(cause = null)
        observingJob = null
    } else {
        observingJob?.cancel(cause = null)
        // The old job is cancelled first, so a repeated false replaces the earlier observer
        // instead of adding a second one.
        observingJob = scope.launch {
            // Collect pending orders
            launch {
                (
                    observeOrders(printStatus = PrintJobStatus.PENDING)
                        .onStart {
                            lazyState {
                                LogEvent.MessageEvent.WarningMessageEvent(message = "Observing orders - onStart()")
                            }
                        }
                        .onCompletion { throwable ->
                            lazyState {
                                LogEvent.MessageEvent.WarningMessageEvent(
                                    message = "Observing orders - onCompletion(${throwable?.message})",
                                )
                            }
                            // Cancellation also arrives here as a non-null throwable, so
                            // cancelling observingJob logs this error event as well.
                            if (throwable != null) lazyState {
                                LogEvent.ThrowableEvent.ErrorThrowableEvent(
                                    throwable = throwable,
                                    message = "Error in IxviVexService: ${throwable.message}",
                                )
                            }
                        }
                )
                    .collect(collector = PendingOrdersCollector(service = this@startObservingLambda))
            }

            // Reset printing status
            launch {
                observeOrders(printStatus = PrintJobStatus.IN_PROGRESS)
                    .onStart {
                        lazyState {
                            LogEvent.MessageEvent.WarningMessageEvent(message = "Orders printing in progress - onStart()")
                        }
                    }
                    .collectLatest { ordersWaitingToPrint ->
                        if (ordersWaitingToPrint.isEmpty()) return@collectLatest
                        // An empty list skips the timer, and because each new emission cancels a
                        // running wait, emptying the in-progress set stops any pending failure.
                        lazyState {
                            LogEvent.MessageEvent.WarningMessageEvent(message = "${ordersWaitingToPrint.size} orders are being printed -> setting reset time out.")
                        }
                        // collectLatest cancels this block when a newer list arrives, so orders
                        // are failed only if no new list is emitted for the whole timeout.
                        delay(timeout)
                        lazyState {
                            LogEvent.MessageEvent.WarningMessageEvent(
                                message = "Orders printing time outed -> setting print status to FAILED for ${ordersWaitingToPrint.size} orders."
                            )
                        }
                        // The list marked FAILED by id is the one captured before the delay.
                        ordersWaitingToPrint.forEach { order ->
                            pendingOrders.refreshBillStatus(
                                order.id.value,
                                PrintJobStatus.FAILED,
                            )
                        }
                    }
            }
        }
    }
}
