/*
 * Creates the log handler tagged for the unlock use case. It is used lazily.
 */
package bills

import logging.LogEventHandler

internal object UnlockBillTagProvider : (() -> LogEventHandler) {

	override fun invoke(): LogEventHandler =
		LogEventHandler("LorreRelUnlockBillUseCase")
}
