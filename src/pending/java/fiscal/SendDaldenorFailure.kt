package fiscal

import logging.LogEvent

/**
 * Builds the error event logged when the daldeNor send command fails.
 */
class SendDaldenorFailure : () -> Any {

    companion object {
        val FAILURE = SendDaldenorFailure()
    }

    override fun invoke(): Any {
        return LogEvent.MessageEvent.ErrorMessageEvent("Failed to send daldeNor send command.")
    }
}
