package logging

/**
 * Logs a message from Java code at the warning level, the level that the file logger keeps.
 */
object LogWriter {
    @JvmStatic
    fun write(message: String) {
        LogRegistry.log("LogWriter") { LogEvent.MessageEvent.WarningMessageEvent(message) }
    }
}
