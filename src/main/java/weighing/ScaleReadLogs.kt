package weighing

import logging.LogEvent

/** Logged when a weight read starts. */
object StartReadLog : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.InfoMessageEvent("Start read weight")
}

/** The scale could not start reading. */
class StartReadErrorLog(private val exception: Exception) : () -> LogEvent {
    override fun invoke(): LogEvent =
        LogEvent.ThrowableEvent.WarningThrowableEvent("Start read error: ${exception.message}", null)
}

/** The raw data of a received weight frame. */
class WeightReadLog(private val data: String) : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.InfoMessageEvent("Weight read: $data")
}
