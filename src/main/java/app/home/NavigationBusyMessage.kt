/*
 * Builds a new warning log event stating that navigation is already in progress and will be
 * skipped.
 */
package app.home

import logging.LogEvent

internal object NavigationBusyMessage : () -> logging.LogEvent {
    override fun invoke(): LogEvent.MessageEvent.WarningMessageEvent =
        LogEvent.MessageEvent.WarningMessageEvent("Navigation already in progress, skipping...")
}
