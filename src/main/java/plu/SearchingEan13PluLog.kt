/*
 * Supplies a warning event, built only on invoke, that records the query searched for EAN13 PLU
 * data.
 */
package plu

import logging.LogEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent

class SearchingEan13PluLog(private val query: String) : Function0<LogEvent> {
    override fun invoke() = WarningMessageEvent("Searching for EAN13 PLU data in: $query")
}
