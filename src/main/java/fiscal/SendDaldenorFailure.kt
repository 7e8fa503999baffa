package fiscal

import logging.LogEvent

/**
 * Builds the error event logged when the daldeNor send command fails.
 */
class SendDaldenorFailure : () -> logging.LogEvent {

    companion object {
        val FAILURE = SendDaldenorFailure()
    }

    override fun invoke(): logging.LogEvent {
        return LogEvent.MessageEvent.ErrorMessageEvent("Failed to send daldeNor send command.")
    }
}
