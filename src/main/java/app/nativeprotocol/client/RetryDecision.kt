package app.nativeprotocol.client

import sk.aldatra.kit.provider.nativeprotocol.common.NativeProtocolException
import kotlinx.coroutines.delay
import nativeprotocol.client.NativeProtocolClientUtils

// Protocol errors are not retried; other failures are retried up to three times with a growing delay.
internal suspend inline fun RetryDecision(error: Throwable, attempt: Long): Boolean = when {
  error is NativeProtocolException || attempt >= 3 -> false
  else -> {
    // Attempt 0 waits 1000 ms, attempt 1 waits 2000 ms, and attempt 2 waits 3000 ms.
    val delayMs = 1000L * (1 + attempt)
    NativeProtocolClientUtils.logger.log(RetryLog(error, attempt, delayMs))
    delay(delayMs)
    true
  }
}
