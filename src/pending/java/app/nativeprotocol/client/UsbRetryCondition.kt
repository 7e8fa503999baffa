/*
 * Returns whether the USB send flow should be re-collected after an error, sleeping before each
 * yes.
 */
package app.nativeprotocol.client

import kotlinx.coroutines.delay
import logging.LogEvent
import nativeprotocol.client.NativeProtocolClientUtils.nativeProtocolLogger
import sk.aldatra.kit.provider.nativeprotocol.common.NativeProtocolException

internal class UsbRetryCondition {
    suspend operator fun invoke(
        error: Throwable,
        attempt: Long,
    ): Boolean {
        // Any NativeProtocolException ends retrying at once; other errors allow attempts 0 to 2,
        // which is three retries in total.
        return if (error is NativeProtocolException || attempt >= 3L) {
            false
        } else {
            // For example, attempt 1 gives (1 + 1) × 1000 = 2000 ms.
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
