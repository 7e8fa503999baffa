package app.home

import app.sync.settings2.SynchronizationRoute.SynchronizationDialog
import kotlinx.coroutines.flow.first
import syncapi.SyncTriggerEvent

class HomeRestoreDataCoroutine(
    private val viewModel: HomeScreenViewModel
) {
    suspend operator fun invoke() {
        // A forced code-list sync, the settings and the documents always apply.
        val policies = mutableSetOf<SyncTriggerEvent>(
            SyncTriggerEvent.CodeListsEvent(true),
            SyncTriggerEvent.SettingsEvent(null),
            SyncTriggerEvent.DocumentsEvent
        )

        // A forced contacts sync is added only when contacts are enabled and the sync flag is not
        // true, null included.
        if (viewModel.settingsRepository.observeContacts().first() == true) {
            if (viewModel.settingsRepository.observeSync().first() != true) {
                policies.add(SyncTriggerEvent.ContactsEvent(true))
            }
        }

        viewModel.fetchLocation(SynchronizationDialog.fromSyncTypes(policies), null)
    }
}
