package logging

/**
 * A listener registered in [LogRegistry.listeners]: it receives every event that passes the
 * registry's level, with the tag of the handler that logged it.
 */
interface LogHandler {
    fun log(tag: String, event: LogEvent)
}
