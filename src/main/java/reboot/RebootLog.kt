package reboot

import logging.LogEvent

/**
 * The log events of a device reboot, handed to a logger as the lambda that builds the event.
 */
enum class RebootLog(private val message: String) : () -> LogEvent {
    REBOOTING_DEVICE("Rebooting device.");

    override fun invoke(): LogEvent = LogEvent.MessageEvent.InfoMessageEvent(message)
}
