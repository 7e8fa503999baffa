/*
 * Holds the factory for the handler SettingsImpl creates lazily, built with the name SettingsImpl.
 */
package app.settings2

import logging.LogEventHandler

object SettingsLoggerFactory {

    internal val DEFAULT: () -> LogEventHandler = { LogEventHandler("SettingsImpl") }
}
