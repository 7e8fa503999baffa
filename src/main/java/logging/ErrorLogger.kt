package logging

/**
 * Logs an error from Java code: the message is [prefix] followed by the message of [error].
 */
object ErrorLogger {
    @JvmStatic
    fun logError(error: Throwable, prefix: StringBuilder, tag: String, throwable: Throwable) {
        val message = prefix.append(error.message).toString()
        LogRegistry.log(tag) { LogEvent.ThrowableEvent.ErrorThrowableEvent(message, throwable) }
    }
}
