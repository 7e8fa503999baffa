/*
 * Stores the tables map configuration as JSON under tables_map_configuration: saving encodes it,
 * and flow decodes each stored string through TablesMapConfigurationFlow, which reaches back
 * through this instance for the log sink in serializerHolder.
 */
package app.tables.config

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import preferences.PreferenceStorage
import tables.model.TablesMapConfiguration

class TablesMapConfigurationDataSource(
    private val storage: PreferenceStorage,
    val serializerHolder: SerializerHolder
) {

    val flow: Flow<TablesMapConfiguration?> =
        TablesMapConfigurationFlow(
            storage.getString("tables_map_configuration"),
            this
        )

    suspend fun saveTablesMapConfiguration(configuration: TablesMapConfiguration) {
        val json: String? = try {
            Json.encodeToString(
                TablesMapConfiguration.serializer(),
                configuration
            )
        } catch (e: Exception) {
            // An encode error is logged here and does not escape the call, so json is null for the
            // write below.
            val sink = serializerHolder.serializerLazy.value
            sink(
                SerializeFailureMessage(e)
            )
            null
        }

        storage.putOrRemoveString("tables_map_configuration", json)
    }
}
