/*
 * A callable that builds the warning log event announcing a device reboot.
 */
package app.storage.usecase

import logging.LogEvent
import logging.LogEvent.MessageEvent

internal object RebootingDeviceLog : Function0<LogEvent> {
    override fun invoke(): LogEvent = MessageEvent.WarningMessageEvent("Rebooting device.")
}
