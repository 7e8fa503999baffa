package fiscal

import logging.LogEventHandler

/**
 * Supplies the log handler tagged with the FZREP use case name.
 */
class SendFzRepTag : () -> Any {

    companion object {
        val TAG = SendFzRepTag()
    }

    override fun invoke(): Any {
        return LogEventHandler("SendFzRepCommandUseCase")
    }
}
