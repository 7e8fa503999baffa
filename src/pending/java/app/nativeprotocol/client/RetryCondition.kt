/*
 * Decides after each failed native protocol call whether retryWhen should run it again, pausing
 * before it answers yes.
 */
package app.nativeprotocol.client

import kotlinx.coroutines.delay
import logging.LogEvent
import nativeprotocol.client.NativeProtocolClientUtils.nativeProtocolLogger
import sk.aldatra.kit.provider.nativeprotocol.common.NativeProtocolException

internal class RetryCondition {
    suspend operator fun invoke(
        error: Throwable,
        attempt: Long,
    ): Boolean {
        // Protocol exceptions are final; other errors retry while attempt is 0, 1 or 2, so there
        // are at most three retries.
        return if (error is NativeProtocolException || attempt >= 3L) {
            false
        } else {
            // Waits grow linearly: attempt 0 waits 1000 ms, and attempt 2 waits 3000 ms.
            val delayTime = 1000L.times(attempt.inc())

            nativeProtocolLogger.log {
                LogEvent.Message(
                    "Retrying failed native protocol call [${error.message}], attempt: " +
                            "$attempt, retrying in $delayTime ms..."
                )
            }

            delay(delayTime)

            true
        }
    }

}
