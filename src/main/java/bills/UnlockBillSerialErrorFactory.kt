/*
 * Builds the error event logged when unlocking can't retrieve a serial number. It attaches no
 * throwable.
 */
package bills

import logging.LogEvent

internal object UnlockBillSerialErrorFactory : (() -> LogEvent) {

	override fun invoke(): LogEvent =
		LogEvent.ThrowableEvent.ErrorThrowableEvent(
			message = "Failed to retrieve serial number.",
			throwable = null
		)
}
