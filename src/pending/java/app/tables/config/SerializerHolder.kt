package app.tables.config

import logging.LogTagEvent

class SerializerHolder {
    /**
     * The logger is built once on first access and then reused.
     */
    val serializerLazy: Lazy<(() -> Any) -> Unit> = lazy {
        LogTagEvent("TablesMapConfigurationSerializer")
    }
}
