/*
 * Decides, for retryWhen, whether a failed call is collected again. A NativeProtocolException is
 * final, and other causes are retried on attempts 0, 1 and 2.
 */
package app.nativeprotocol.client

import kotlinx.coroutines.delay
import logging.WarningMessageEvent
import sk.aldatra.kit.provider.nativeprotocol.common.NativeProtocolException

class RetryCheck {
    suspend fun check(cause: Throwable, attempt: Long): Boolean {
        if (cause is NativeProtocolException || attempt >= 3L) {
            return false
        }
        // Waits 1000, 2000 and then 3000 ms.
        val delay = 1000L * (1L + attempt)
        logger.log {
            WarningMessageEvent(
                "Retrying failed native protocol call [${cause.message}], attempt: $attempt, retrying in $delay ms..."
            )
        }
        delay(delay)
        return true
    }
}
