/*
 * Each call on the shared TAG creates a new LogEventHandler tagged SendFzRepCommandUseCase.
 */
package fiscal

import logging.LogEventHandler

class SendFzRepTag : () -> logging.LogEventHandler {

    companion object {
        val TAG = SendFzRepTag()
    }

    override fun invoke(): logging.LogEventHandler {
        return LogEventHandler("SendFzRepCommandUseCase")
    }
}
