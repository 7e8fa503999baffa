/*
 * Creates the log handler tagged for the lock use case. It is used lazily.
 */
package bills

import logging.LogEventHandler

internal object LockBillTagProvider : (() -> LogEventHandler) {

	override fun invoke(): LogEventHandler =
		LogEventHandler("LorreRelLockBillUseCase")
}
