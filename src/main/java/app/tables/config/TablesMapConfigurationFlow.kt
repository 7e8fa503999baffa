/*
 * Decodes a flow of stored JSON strings into configurations by wrapping each downstream collector
 * in TablesMapConfigurationCollector. Each upstream value yields exactly one downstream value.
 * Null stays null. Malformed JSON is logged with its raw text and becomes null, so a decode error
 * does not end the flow.
 */
package app.tables.config

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import tables.model.TablesMapConfiguration

class TablesMapConfigurationFlow(
    private val upstream: Flow<String?>,
    private val dataSource: TablesMapConfigurationDataSource
) : Flow<TablesMapConfiguration?> {
    override suspend fun collect(collector: FlowCollector<TablesMapConfiguration?>) {
        upstream.collect(TablesMapConfigurationCollector(collector, dataSource))
    }

    class TablesMapConfigurationCollector(
        private val downstream: FlowCollector<TablesMapConfiguration?>,
        private val dataSource: TablesMapConfigurationDataSource
    ) : FlowCollector<String?> {
        override suspend fun emit(jsonValue: String?) {
            val configuration: TablesMapConfiguration? = if (jsonValue == null) {
                null
            } else {
                try {
                    Json.decodeFromString(
                        TablesMapConfiguration.serializer(),
                        jsonValue
                    )
                } catch (e: Exception) {
                    val sink = dataSource.serializerHolder.serializerLazy.value
                    sink(
                        ParseFailureMessage(e, jsonValue)
                    )
                    null
                }
            }
            // The emit sits outside the try, so exceptions thrown downstream propagate and are not
            // logged as parse failures. Example: upstream null, then malformed text, then valid
            // JSON gives null, then null with one logged event, then the configuration.
            downstream.emit(configuration)
        }
    }
}
