package app.ui.cancel

import logging.LogEvent
import logging.LogEventHandler

/** The kiosk cash screen's log: a message is built only when it is sent. */
class CashLog(private val handler: LogEventHandler) {
    fun send(message: () -> Any) = handler { message() as LogEvent }

    /** The last message sent; setting it sends the message. */
    var value: () -> Any = { Unit }
        set(message) {
            field = message
            send(message)
        }
}
