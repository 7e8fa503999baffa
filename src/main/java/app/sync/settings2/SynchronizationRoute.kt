/*
 * Declares serializable synchronization routes, including a dialog route that stores one Boolean
 * per sync type. The fixed serial names keep route identity stable even if the Kotlin names
 * change.
 */
package app.sync.settings2

import app.routes.Route
import syncapi.SyncTriggerEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Synchronization settings destinations.
 */
@Serializable
@SerialName("sk.aldatra.kit.feature.settings.SynchronizationRoute")
data object SynchronizationRoute : Route {

    /**
     * Synchronization dialog with various synchronization types.
     */
    @Serializable
    @SerialName("sk.aldatra.kit.feature.settings.SynchronizationRoute.SynchronizationDialog")
    data class SynchronizationDialog(
        val syncCodeLists: Boolean,
        val forceSyncCodeLists: Boolean,
        val forceSyncCustomers: Boolean,
        val syncSettings: Boolean,
        val syncDocuments: Boolean,
        val syncArticleImages: Boolean,
        val syncCustomers: Boolean
    ) : Route {
        companion object {
            /**
             * Each flag is true only if the set holds a matching event. The force flags come from
             * the first matching event in iteration order and are false when none exists. For
             * example, a set with a CodeListsEvent whose force is true plus DocumentsEvent gives
             * syncCodeLists, forceSyncCodeLists and syncDocuments true, with every other flag
             * false.
             */
            fun fromSyncTypes(syncTypes: Set<SyncTriggerEvent>): SynchronizationDialog {

                // Documents and article images are checked by equality with the single event
                // values, while the other types are matched by class.
                return SynchronizationDialog(
                    syncCodeLists = syncTypes.filterIsInstance<SyncTriggerEvent.CodeListsEvent>().isNotEmpty(),

                    forceSyncCodeLists = syncTypes.filterIsInstance<SyncTriggerEvent.CodeListsEvent>().firstOrNull()?.force
                        ?: false,

                    forceSyncCustomers = syncTypes.filterIsInstance<SyncTriggerEvent.ContactsEvent>().firstOrNull()?.force
                        ?: false,

                    syncSettings = syncTypes.filterIsInstance<SyncTriggerEvent.SettingsEvent>().isNotEmpty(),

                    syncDocuments = syncTypes.contains(SyncTriggerEvent.DocumentsEvent),

                    syncArticleImages = syncTypes.contains(SyncTriggerEvent.ArticleImagesEvent),

                    syncCustomers = syncTypes.filterIsInstance<SyncTriggerEvent.ContactsEvent>().isNotEmpty(),
                )
            }
        }
    }
}
