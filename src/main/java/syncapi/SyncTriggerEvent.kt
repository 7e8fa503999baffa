package syncapi

/**
 * What a synchronization run is asked to do; a [SyncEventSource] carries them in sets. The
 * settings event carries the server's timestamp of changed settings when it comes from a push, the
 * code-list and contacts events whether to download everything again.
 */
sealed interface SyncTriggerEvent {
    data class SettingsEvent(val timestamp: Long? = null) : SyncTriggerEvent

    data class CodeListsEvent(val force: Boolean = false) : SyncTriggerEvent

    data object DocumentsEvent : SyncTriggerEvent

    data object DeviceEvent : SyncTriggerEvent

    data object ArticleImagesEvent : SyncTriggerEvent

    data object BankAccountsEvent : SyncTriggerEvent

    data class ContactsEvent(val force: Boolean = false) : SyncTriggerEvent

    companion object {
        /** Every kind of synchronization, none forced: what the timer and the manual sync ask for. */
        fun defaultEvents(): Set<SyncTriggerEvent> = setOf(
            SettingsEvent(),
            CodeListsEvent(),
            DocumentsEvent,
            DeviceEvent,
            ArticleImagesEvent,
            BankAccountsEvent,
            ContactsEvent(),
        )
    }
}
