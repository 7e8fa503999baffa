package app.melnonia.check

import logging.LogEventHandler

/**
 * A function object, so lazy(MelnoNiaAutoUpdaterLogger) can take it directly.
 */
object MelnoNiaAutoUpdaterLogger : () -> LogEventHandler {
    override fun invoke() = LogEventHandler("MelnoNiaAutoUpdater")
}
