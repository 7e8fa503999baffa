package app.ui.cancel

import logging.LogEvent

/** Log message: the banknote drums were checked before the payment starts. */
object DrumsCheckedMessage : () -> LogEvent {
    override fun invoke() = LogEvent.MessageEvent.ErrorMessageEvent("KioskCashPayment: banknote drums checked.")
}
