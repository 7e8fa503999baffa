/*
 * Builds, on each call, a warning event whose message reports the given FrInfo's isPaActivated
 * value.
 */
package app.bills.usecase

import app.fiscal.model.FrInfo
import logging.LogEvent

class PaymentApplicationActivatedFactory(
    private val activatedApplication: FrInfo
) : () -> LogEvent {

    override fun invoke(): LogEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            message = "Payment application activated: " + activatedApplication.isPaActivated
        )
}
