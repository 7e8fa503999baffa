/*
 * Decides whether a failed native protocol call is retried, waiting before returning true.
 */
package app.nativeprotocol.client

import app.status.LoadState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import logging.LogEvent
import nativeprotocol.client.logger
import sk.aldatra.kit.provider.nativeprotocol.common.NativeProtocolException

private suspend fun FlowCollector<LoadState>.retryNativeCall(cause: Throwable, attempt: Long): Boolean {
    // Protocol errors never retry; only attempts 0 to 2 do.
    if (cause is NativeProtocolException || attempt >= 3L) {
        return false
    }

    // Attempt 0 waits 1000 ms, 1 waits 2000, 2 waits 3000.
    val delayTimeMillis = 1000L * (attempt + 1)

    logger.log {
        LogEvent.Message.Warning(
            "Retrying failed native protocol call [${cause.message}], attempt: $attempt, retrying in $delayTimeMillis ms..."
        )
    }

    delay(delayTimeMillis)

    return true
}
