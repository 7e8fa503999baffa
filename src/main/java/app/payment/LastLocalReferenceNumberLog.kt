package app.payment

import kotlin.jvm.internal.Ref
import logging.LogEvent

class LastLocalReferenceNumberLog(private val localNumber: Ref.ObjectRef<Int?>) : () -> LogEvent {
    override fun invoke(): LogEvent {
        // Reads localNumber.element at invoke time, not at construction.
        return LogEvent.MessageEvent.WarningMessageEvent("Last local reference number: ${localNumber.element}")
    }
}
