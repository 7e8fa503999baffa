/*
 * Supplies a warning event that names the current locale, and builds the message text only when
 * invoke runs.
 */
package device

import java.util.Locale
import logging.LogEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent

class UnsupportedLanguageLog(private val locale: Locale) : Function0<LogEvent> {
    override fun invoke() =
        WarningMessageEvent("Unsupported device language, current locale language = $locale.")
}
