/*
 * Supplies the log handler tagged CountryRoundingConfigProvider, used by that class's lazy logger.
 */
package country.rounding

import logging.LogEventHandler

class ProviderLogTag : () -> LogEventHandler {

    override fun invoke(): LogEventHandler = LogEventHandler("CountryRoundingConfigProvider")

    companion object {
        val instance = ProviderLogTag()
    }
}
