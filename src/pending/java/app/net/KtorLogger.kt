package app.net

import A7.h_2
import app.logging.LogRecord
import app.logging.Logger

class KtorLogger : h_2 {

    val logger = Logger("Ktor")

    override fun a(message: String) {
        logger.log(KtorLogMessage(message))
    }

    class KtorLogMessage(
        val message: String
    ) : () -> LogRecord.Message.Text {

        override fun invoke(): LogRecord.Message.Text {
            return LogRecord.Message.Text(message)
        }
    }
}
