/*
 * Compares two sets of VAT index and rate pairs and logs the outcome under its own tag, printing
 * both sets when they differ.
 */
package app.melnonia.check

import logging.LogEvent
import logging.LogEventHandler

object MelnoNiaComparator {
    /**
     * The handler is built lazily on the first comparison.
     */
    private val logger by lazy(VatLoggerTag)

    /**
     * Relies on data class set equality, so the result is true whenever either set holds a pair
     * the other lacks; rates use exact Double equality, so 20.0 and 20.000001 count as different.
     */
    fun areRatesDifferent(
        existingIndexes: Set<IndexAndRate>,
        new: Set<IndexAndRate>,
    ): Boolean {
        val areRatesDifferent = existingIndexes != new
        if (areRatesDifferent) {
            logger(MelnoNiaDifferentLog)
            // Both sets are logged through their toString, for example [IndexAndRate(index=1,
            // value=20.0)].
            logger { LogEvent.MessageEvent.WarningMessageEvent("ORIGINAL: $existingIndexes") }
            logger { LogEvent.MessageEvent.WarningMessageEvent("NEW     : $new") }
        } else {
            logger(MelnoNiaSameLog)
        }

        return areRatesDifferent
    }

    private object VatLoggerTag : () -> LogEventHandler {
        override fun invoke(): LogEventHandler = LogEventHandler("AreExistingValidMelnoNiaDifferentUseCase")
    }

    /**
     * Generated equals and hashCode let sets of these pairs be compared element by element.
     */
    data class IndexAndRate(
        val index: Int,
        val value: Double,
    )

    private object MelnoNiaDifferentLog : () -> LogEvent {
        override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent("VAT groups are different:")
    }

    private object MelnoNiaSameLog : () -> LogEvent {
        override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent("VAT groups are the same.")
    }
}
