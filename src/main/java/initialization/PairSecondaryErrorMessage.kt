/*
 * Builds the pairing error event for a failed secondary device. It reads the throwable message, so
 * the failure's type must be a GeneralRemoteError.
 */
package initialization

import app.status.LoadState
import app.status.PaymentError
import logging.LogEvent

class PairSecondaryErrorMessage(
    private val serial: LoadState.Failure<*>
) : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.ThrowableEvent.ErrorThrowableEvent("Pair secondary device error - ${(serial.type as PaymentError.RemoteError.GeneralRemoteError).throwable.message}", null)
    }
}
