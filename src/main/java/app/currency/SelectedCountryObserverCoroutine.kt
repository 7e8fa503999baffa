/*
 * Logs each selected business country value as initFormatter's onEach collects it.
 */
package app.currency

import app.provider.articles.Country
import logging.LogEvent

suspend fun selectedCountryObserverCoroutine(
  country: Country?
) {
  MonetaryFormatter.logger {
    LogEvent.MessageEvent.WarningMessageEvent(
      message = "Selected business country: [$country]."
    )
  }
}
