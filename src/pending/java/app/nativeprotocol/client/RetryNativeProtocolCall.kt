package app.nativeprotocol.client

import kotlinx.coroutines.delay
import nativeprotocol.client.NativeProtocolClientUtils
import sk.aldatra.kit.provider.nativeprotocol.common.NativeProtocolException

/**
 * Retry predicate for [retryWhen] that delays and re-attempts a failed native-protocol call.
 * Returns `false` (stop retrying) for any [NativeProtocolException] or once [cause] reaches 3;
 * otherwise delays `1000 * (cause + 1)` ms and returns `true` to retry.
 *
 * @param error the throwable from the failed attempt (first parameter of [retryWhen]).
 * @param cause the zero-based retry counter (second parameter of [retryWhen]).
 *
 * @return `true` to retry the failed call, `false` to give up and propagate [error].
 */
internal suspend fun retryNativeProtocolCall(error: Throwable, cause: Long): Boolean =
    (error !is NativeProtocolException && cause < 3L).also { shouldRetry ->
        if (shouldRetry) {
            (1000L * (cause + 1)).also { base ->
                NativeProtocolClientUtils.logger.post {
                    // The attempt counter starts at 0, so the first retry logs "attempt: 0".
                    WarningMessage(
                        "Retrying failed native protocol call [${error.message}], attempt: ${cause}, retrying in $base ms..."
                    )
                }
                // Delays grow linearly: 1000, 2000 and 3000 ms for counters 0, 1 and 2. That gives
                // at most three retries, or four attempts in all. NativeProtocolException is never
                // retried.
                delay(base)
            }
        }
    }
