package app.currency

import app.provider.articles.Country
import java.text.DecimalFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import logging.LogEvent
import logging.LogEventHandler

/**
 * Singleton object for monetary formatting based on the selected business country.
 * Reads the current value of a StateFlow to pick the currency settings.
 **/
object MonetaryFormatter {
  /**
   * Created on first use. It is internal because the observer functions in this package log
   * through it too.
   */
  internal val logger: (() -> LogEvent) -> Unit by lazy {
    LogEventHandler("MonetaryFormatter")
  }

  // Holds the StateFlow of the selected business country once initialized; previews set it to a
  // fixed country.
  var currencyFlow: StateFlow<Country?>? = null

  /**
   * Initializes the formatter with the flow of the selected business country.
   *
   * The flow is stored and used for formatting; its changes are logged
   * while it is collected in the given scope.
   */
  fun initFormatter(selectedBusinessCountry: StateFlow<Country?>, scope: CoroutineScope) {
    logger(InitLogSupplier)
    // Only the first call takes effect. A later flow is neither stored nor collected, even if it
    // differs.
    if (currencyFlow != null) {
      logger(AlreadyInitializedLogSupplier)
      return
    }
    // Stored before collection starts, so formatting works at once, whether or not the scope has
    // begun collecting.
    currencyFlow = selectedBusinessCountry
    selectedBusinessCountry
      .onStart { initFormatterCoroutine(this) }
      .onEach { selectedCountryObserverCoroutine(it) }
      .launchIn(scope)
  }

  /**
   * The currently selected business country.
   *
   * @throws IllegalStateException if the formatter was not initialized.
   */
  private val selectedCountry: Country?
    get() {
      val formatter = currencyFlow ?: throw IllegalStateException(
        "MonetaryFormatter is not initialized. Please call initFormatter() first."
      )
      val country = formatter.value
      // A null country is logged but still returned, so callers fall back to defaults instead of
      // failing.
      if (country == null) {
        logger {
          LogEvent.ThrowableEvent.ErrorThrowableEvent(
            "No business country available! Either formatter is not initialized or no business country is selected.",
            null
          )
        }
      }
      return country
    }

  /** The amount with the selected country's currency symbol, as getMonetaryValueWithSymbol gives it. */
  fun formatMonetary(value: Double): String = getMonetaryValueWithSymbol(value)

  /**
   * Formats the amount and joins the monetary value and the currency symbol with a space.
   *
   * @param amount The monetary amount to be formatted.
   * @param currencySymbol The currency symbol to use; defaults to the selected country's one.
   * @return The formatted monetary value followed by the currency symbol.
   */
  /** [getMonetaryValueWithSymbol] under the name that the bill, checkout and price screens call. */
  fun formatWithSymbol(amount: Double, localizedEuroSymbol: String? = null): String =
    getMonetaryValueWithSymbol(amount, localizedEuroSymbol)

  fun getMonetaryValueWithSymbol(amount: Double, currencySymbol: String? = null): String {
    val formattedMonetaryData = formatData(amount, currencySymbol)
    // With an empty symbol the result still ends in a space, e.g. "1,234.50 ".
    return formattedMonetaryData.let { "${it.monetaryValue} ${it.currencySymbol}" }
  }

  /**
   * Formats the given monetary amount and currency symbol for display.
   *
   * The number of decimals comes from the selected country's currency (2 if unknown).
   *
   * @param amount The amount to format.
   * @param currencySymbol The currency symbol to use. If null, the selected country's
   * currency symbol is used, or an empty string if there is none.
   * @return The formatted monetary value and the currency symbol.
   */
  fun formatData(
    amount: Double,
    currencySymbol: String?,
  ): FormattedMonetaryData {
    // Each selectedCountry read may log an error when no country is set, so a null country logs
    // twice per call.
    val decimalPlaces = selectedCountry?.currency?.decimalPlaces ?: 2
    val currencySymbolCode = currencySymbol ?: selectedCountry?.currency?.symbol ?: ""
    // Only zero drops the trailing zeros; any other decimals value gives exactly two. For example,
    // 1234.5 becomes "1,234.5" with zero decimals, else "1,234.50".
    val formatDataResult = if (decimalPlaces == 0) {
      // Up to two decimals, without trailing zeros.
      DecimalFormat("#,###.##").format(amount)
    } else {
      // Always two decimals.
      DecimalFormat("#,##0.00").format(amount)
    }
    return FormattedMonetaryData(formatDataResult, currencySymbolCode)
  }
}
