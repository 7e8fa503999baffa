/*
 * Creates the log handler tagged TablesMapConfigurationSerializer only on the first read of
 * serializerLazy, then reuses it.
 */
package app.tables.config

import logging.LogEventHandler as LogTagEvent

class SerializerHolder {
    val serializerLazy: Lazy<(() -> logging.LogEvent) -> Unit> = lazy {
        LogTagEvent("TablesMapConfigurationSerializer")
    }
}
