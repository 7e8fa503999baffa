/*
 * Models log entries as a sealed hierarchy: events that carry only a message and events that also
 * carry a throwable, each data class tied to one LogQuantity level. The companion builds events
 * from a message, optionally a throwable, or a level. LogRegistry.log builds each event, drops it
 * if its level is more verbose than the registry's, then sets its extras before handing it to the
 * listeners.
 */
package logging

/**
 * One log entry: a message at a level, with the throwable that caused it for a [ThrowableEvent].
 */
sealed class LogEvent {
    /**
     * Each subclass fixes this through its parent's constructor, and LogRegistry compares it with
     * its own level to decide whether the event passes.
     */
    abstract val level: LogQuantity
    abstract val message: String?

    /** The data that the registered appenders attach when the event is dispatched. */
    var extras: Map<String, String> = emptyMap()
        /**
         * Declared outside the data classes' primary constructors, so it takes no part in their
         * equals, hashCode, copy or toString. Only code in this module assigns it, and
         * LogRegistry.log overwrites it on each dispatch.
         */
        internal set

    sealed class MessageEvent(
        override val level: LogQuantity,
    ) : LogEvent() {
        data class DebugMessageEvent(override val message: String?) : MessageEvent(LogQuantity.DebugQuantity)

        data class InfoMessageEvent(override val message: String?) : MessageEvent(LogQuantity.InfoQuantity)

        data class WarningMessageEvent(override val message: String?) : MessageEvent(LogQuantity.WarningQuantity)

        data class ErrorMessageEvent(override val message: String?) : MessageEvent(LogQuantity.ErrorQuantity)
    }

    /**
     * Callers give the message first or the throwable first; the second constructor of each event
     * takes the throwable first.
     */
    sealed class ThrowableEvent(
        override val level: LogQuantity,
    ) : LogEvent() {
        abstract val throwable: Throwable?

        data class DebugThrowableEvent(
            override val message: String? = null,
            override val throwable: Throwable? = null,
        ) : ThrowableEvent(LogQuantity.DebugQuantity) {
            // Resolved by the first argument's type: DebugThrowableEvent(e, "text") stores "text"
            // as the message and e as the throwable.
            constructor(cause: Throwable?, text: String?) : this(text, cause)
        }

        data class InfoThrowableEvent(
            override val message: String? = null,
            override val throwable: Throwable? = null,
        ) : ThrowableEvent(LogQuantity.InfoQuantity) {
            constructor(cause: Throwable?, text: String?) : this(text, cause)
        }

        data class WarningThrowableEvent(
            override val message: String? = null,
            override val throwable: Throwable? = null,
        ) : ThrowableEvent(LogQuantity.WarningQuantity) {
            constructor(cause: Throwable?, text: String?) : this(text, cause)
        }

        data class ErrorThrowableEvent(
            override val message: String? = null,
            override val throwable: Throwable? = null,
        ) : ThrowableEvent(LogQuantity.ErrorQuantity) {
            constructor(cause: Throwable?, text: String?) : this(text, cause)
        }
    }

    companion object {
        fun debug(message: String): LogEvent = MessageEvent.DebugMessageEvent(message)

        /**
         * A null throwable yields a plain message event, so Logger appends no stack trace for it.
         */
        fun warning(message: String, throwable: Throwable? = null): LogEvent =
            if (throwable == null) {
                MessageEvent.WarningMessageEvent(message)
            } else {
                ThrowableEvent.WarningThrowableEvent(message, throwable)
            }

        fun error(message: String): LogEvent = MessageEvent.ErrorMessageEvent(message)

        /** A message event at [level]. */
        internal fun of(level: LogQuantity, message: String): LogEvent =
            when (level) {
                LogQuantity.ErrorQuantity -> MessageEvent.ErrorMessageEvent(message)
                LogQuantity.WarningQuantity -> MessageEvent.WarningMessageEvent(message)
                LogQuantity.InfoQuantity -> MessageEvent.InfoMessageEvent(message)
                LogQuantity.DebugQuantity -> MessageEvent.DebugMessageEvent(message)
            }
    }
}
