/*
 * Invoking the shared TAG builds a LogEventHandler, and the offline-documents use case uses it as
 * a lazy initializer.
 */
package fiscal

import logging.LogEventHandler

class SendOfflineFiscalDocumentsTag : () -> LogEventHandler {

    companion object {
        val TAG = SendOfflineFiscalDocumentsTag()
    }

    override fun invoke(): LogEventHandler {
        return LogEventHandler("SendOfflineFiscalDocumentsUseCase")
    }
}
