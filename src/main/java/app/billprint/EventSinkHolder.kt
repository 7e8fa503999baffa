package app.billprint

import logging.LogEvent
import logging.LogEventHandler

/** The log that the bill-printing use case writes its messages to. */
internal object EventSinkHolder {
    val eventSink: (() -> LogEvent) -> Unit by lazy { LogEventHandler("PrintBillUseCase") }
}
