package app.payment

import kotlin.jvm.internal.Ref
import logging.LogEvent

class LastRemoteReferenceLog2(val lastReference: Ref.ObjectRef<Int?>) : () -> logging.LogEvent {

    // builds the log message "Last remote reference number: $referenceNumber"
    override fun invoke(): logging.LogEvent {
        // Reads the element when the event is built, so it shows the number after the remote value
        // replaced it.
        return LogEvent.MessageEvent.WarningMessageEvent("Last remote reference number: " + lastReference.element)
    }
}
