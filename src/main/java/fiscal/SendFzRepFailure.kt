/*
 * Builds, through the shared FAILURE instance, an error event stating that the FZREP command
 * failed.
 */
package fiscal

import logging.LogEvent

class SendFzRepFailure : () -> logging.LogEvent {

    companion object {
        val FAILURE = SendFzRepFailure()
    }

    override fun invoke(): logging.LogEvent {
        return LogEvent.MessageEvent.ErrorMessageEvent("Failed to send FZREP command.")
    }
}
