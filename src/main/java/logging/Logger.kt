package logging

import android.util.Log

/**
 * The console logger: writes each event to logcat at the matching priority, with its extras and
 * the stack trace of its throwable.
 */
class Logger : LogHandler {

    override fun log(tag: String, event: LogEvent) {
        val priority = when (event.level) {
            LogQuantity.ErrorQuantity -> Log.ERROR
            LogQuantity.WarningQuantity -> Log.WARN
            LogQuantity.InfoQuantity -> Log.INFO
            LogQuantity.DebugQuantity -> Log.DEBUG
        }
        val text = buildString {
            append(event.message.orEmpty())
            if (event.extras.isNotEmpty()) append(' ').append(event.extras)
            if (event is LogEvent.ThrowableEvent && event.throwable != null) {
                append('\n').append(Log.getStackTraceString(event.throwable))
            }
        }
        Log.println(priority, tag, text)
    }
}
