/*
 * Retry predicate with the shape that Flow.retryWhen expects: it receives the failure and a
 * zero-based attempt index, suspends for a backoff delay and returns whether the upstream flow
 * should run again.
 */
package app.nativeprotocol.client

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import logging.LogEvent
import nativeprotocol.client.NativeProtocolClientUtils
import sk.aldatra.kit.provider.nativeprotocol.common.NativeProtocolException

// Retries non-protocol failures up to three times with a linearly growing delay.
val retryPredicate: suspend FlowCollector<*>.(Throwable, Long) -> Boolean = { cause, attempt ->
    if (cause !is NativeProtocolException && attempt < 3L) {
        // Attempt 0 waits 1000 ms, attempt 1 waits 2000 ms and attempt 2 waits 3000 ms. At attempt
        // 3 the check fails.
        val delay = 1_000L * (1L + attempt)
        NativeProtocolClientUtils.logger.log {
            LogEvent.MessageEvent.WarningMessageEvent(
                message = "Retrying failed native protocol call [${cause.message}], " +
                        "attempt: $attempt, retrying in $delay ms..."
            )
        }
        // The wait happens before returning true, so the upstream flow restarts only after the
        // delay.
        delay(delayMillis = delay)
        true
    } else {
        // NativeProtocolException failures, and any failure once the attempt limit is reached, are
        // never retried and pass downstream.
        false
    }
}
