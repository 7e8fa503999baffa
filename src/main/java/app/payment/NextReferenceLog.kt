package app.payment

import logging.LogEvent

class NextReferenceLog(val referenceNumber: String) : () -> logging.LogEvent {

    // builds the log message "Retrieved next document reference number: $number"
    override fun invoke(): logging.LogEvent {
        // Carries the sequence number before it is formatted into the reference.
        return LogEvent.MessageEvent.WarningMessageEvent(
                "Retrieved next document reference number: " + referenceNumber)
    }
}
