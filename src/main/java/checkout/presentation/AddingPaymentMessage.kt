/*
 * Builds a warning log event with the fixed text "Adding payment...", creating a new event on each
 * call.
 */
package checkout.presentation

import logging.LogEvent.MessageEvent.WarningMessageEvent

import logging.LogEvent

object AddingPaymentMessage : () -> LogEvent {
    override fun invoke(): LogEvent {
        return WarningMessageEvent("Adding payment...")
    }
}
