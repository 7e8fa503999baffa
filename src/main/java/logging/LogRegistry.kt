package logging

import java.util.concurrent.atomic.AtomicReference

/**
 * The process-wide log configuration: the most verbose [level] that passes, the [listeners] that
 * receive the events, and the [appenders] whose extras the events carry.
 */
object LogRegistry {
    val level: AtomicReference<LogQuantity> = AtomicReference(LogQuantity.DebugQuantity)

    val listeners: AtomicReference<List<LogHandler>> = AtomicReference(emptyList())

    val appenders: AtomicReference<List<LogAppender>> = AtomicReference(emptyList())

    /**
     * Builds the event only when a listener is registered, and hands it to every listener when its
     * level passes.
     */
    fun log(tag: String, message: () -> LogEvent) {
        val handlers = listeners.get()
        if (handlers.isEmpty()) return
        val event = message()
        if (event.level > level.get()) return
        event.extras = appenders.get()
            .map { it.extras }
            .sortedBy { it.priority }
            .fold(emptyMap()) { extras, next -> extras + next.data }
        handlers.forEach { it.log(tag, event) }
    }
}
