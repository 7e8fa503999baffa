/*
 * Creates the event logger used by the catalog search view model, tagged "CatalogSearchViewModel".
 */
package catalogsearch

import logging.LogEventHandler as Logger

internal class CatalogSearchLoggerFactory {
    companion object {
        fun create(): Logger = Logger("CatalogSearchViewModel")
    }
}
