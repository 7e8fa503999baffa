/*
 * Writes a fetched list of settings to the database and exposes rows changed locally since a given
 * instant as a flow of SettingEntry. fetchPage runs on the injected IO dispatcher inside one
 * transaction. That transaction deletes every row and then inserts one entity per entry, so the
 * table mirrors the fetched list. createSession reads from the same result queries and passes the
 * rows to LocallyChangedSettingsFlow for mapping.
 */
package app.settings3

import config.SettingEntry
import database.asResourceFlow
import device.api.ActivationSource
import app.settings4.FetchHandler
import app.status.LoadState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import fenvatec.FenvaTecEntity

class RemoteSettingsManagerImpl(
    private val database: ActivationSource,
    private val ioCoroutineDispatcher: CoroutineDispatcher,
) : FetchHandler {

    // Replaces all stored remote settings with the given ones in a single transaction
    override suspend fun fetchPage(settings: List<SettingEntry>) {
        withContext(ioCoroutineDispatcher) {
        database.result.transaction {
            // Because deleting comes first, an empty list leaves the table empty and keys missing
            // from the new list are dropped.
            database.result.deleteAll()

            val remoteSettings =
                buildList {
                    // Each row is marked as not locally changed, and Clock.System.now() is read
                    // once per entry, so timestamps can differ slightly between rows.
                    settings.forEach { entry ->
                        FenvaTecEntity(
                            name = entry.key,
                            value_ = entry.value,
                            type = entry.type.number,
                            updated_at_utc = Clock.System.now(),
                            is_locally_changed = false,
                        ).apply {
                            add(this)
                        }
                    }
                }

            // Inserts run in list order, and duplicate keys in the input reach insert as separate
            // entities.
            remoteSettings.forEach { entity ->
                database.result.insert(entity)
            }
        }
        }
    }

    /**
     * mapNotNull drops loading and error states, so only successful query results reach the
     * returned flow.
     */
    override fun createSession(fromDate: Instant): LocallyChangedSettingsFlow {
        val queries =
            database
                .result.selectLocalChangedQuery(fromDate)
                .asResourceFlow(ioCoroutineDispatcher)
                .mapNotNull { (it as? LoadState.Success)?.data }

        return LocallyChangedSettingsFlow(queries)
    }
}
