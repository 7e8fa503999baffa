/*
 * Stateless factory producing the warning event that reports automatic closure was enabled.
 */
package app.billprint

import logging.LogEvent.MessageEvent

internal data object AutomaticClosureEnabledMessage : () -> MessageEvent {
    override fun invoke(): MessageEvent = MessageEvent.WarningMessageEvent("Automatic closure was enabled.")
}
