/*
 * Writes a timestamp string under the caller's settings key through putOrRemoveString, on the
 * settings data source's dispatcher.
 */
package app.codelists.data

import kotlinx.coroutines.withContext

suspend fun CodeListsSettingsDataSource.setTimestamp(key: String, timestamp: String) {
    withContext(dispatcher) {
        settings
            .putOrRemoveString(
                key = key,
                value = timestamp,
            )
    }
}
