package app.payment

import logging.LogEvent

class GeneratedReferenceLog(val referenceString: String) : () -> logging.LogEvent {

    // builds the log message "Generated reference string: $referenceString"
    override fun invoke(): logging.LogEvent {
        // Carries the full reference joined from the shop, POS and sequence parts.
        return LogEvent.MessageEvent.WarningMessageEvent(
                "Generated reference string: " + referenceString)
    }
}
