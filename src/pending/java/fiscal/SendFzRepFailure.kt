package fiscal

import logging.LogEvent

/**
 * Builds the error event logged when the FZREP command fails.
 */
class SendFzRepFailure : () -> Any {

    companion object {
        val FAILURE = SendFzRepFailure()
    }

    override fun invoke(): Any {
        return LogEvent.MessageEvent.ErrorMessageEvent("Failed to send FZREP command.")
    }
}
