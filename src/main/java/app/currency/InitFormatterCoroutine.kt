/*
 * Logs a warning when collection of the selected business country flow starts; initFormatter calls
 * it from onStart.
 */
package app.currency

import app.provider.articles.Country
import kotlinx.coroutines.flow.FlowCollector
import logging.LogEvent

suspend fun initFormatterCoroutine(
  collector: FlowCollector<Country?>
) {
MonetaryFormatter.logger {
  LogEvent.MessageEvent.WarningMessageEvent(
    message = "Selected business country observer started."
  )
}
}
