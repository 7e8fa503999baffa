package app.home

import kotlinx.coroutines.flow.first

class HomeRestoreDataCoroutine(
    private val viewModel: HomeScreenViewModel
) {
    suspend operator fun invoke() {
        // Check, Hold and Empty always apply.
        val policies = mutableSetOf<SyncTypes>(
            SyncTypes.Check(true),
            SyncTypes.Hold(null),
            SyncTypes.Empty
        )

        // Deny is added only when restoring is enabled and its allowed flag is not true, null
        // included.
        if (viewModel.settingsRepository.restoreDataEnabled().first() == true) {
            if (viewModel.settingsRepository.restoreDataAllowed().first() != true) {
                policies.add(SyncTypes.Deny(true))
            }
        }

        viewModel.restoreDataWith(SynchronizeDatabase.fromSyncTypes(policies), null)
    }
}
