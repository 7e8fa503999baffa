/*
 * Builds a warning event that names both serial numbers, the primary first and then the secondary.
 */
package initialization

import logging.LogEvent

class PairingSerialLog(
    private val serial: String,
    private val deviceId: String
) : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent("Pairing serial numbers - primary: $serial, secondary: $deviceId")
    }
}
