/*
 * Cancellation raised on timeout. It replaces its stack trace with StackTraceElements.empty
 * instead of capturing frames.
 */
package app.pointer

import java.util.concurrent.CancellationException

public class TimeoutCancellationException(
  timeMillis: Long
) : CancellationException("Timed out waiting for $timeMillis ms") {
  override fun fillInStackTrace(): Throwable {
    stackTrace = StackTraceElements.empty
    return this
  }
}
