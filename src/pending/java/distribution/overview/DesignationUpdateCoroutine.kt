package distribution.overview

import androidx.lifecycle.viewModelScope
import distribution2.DesignationSyncChecker
import distribution2.SetDesignationContinuation
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private suspend fun DistributionScreenViewModel.designationUpdateCoroutine(action: DistributionAction.DesignationChoice) {
    moreActionsMenu.value = null
    // Only ConfirmDesignation is accepted; any other DesignationChoice makes this cast throw
    // ClassCastException.
    val designation = (action as DistributionAction.DesignationChoice.ConfirmDesignation).designation
    // The document source's store must implement DesignationSyncChecker.
    val store = documentSource.store as DesignationSyncChecker
    withContext(store.settingsSource, SetDesignationContinuation(store, designation))

    // The reload runs in viewModelScope, so this function returns without waiting for it.
    viewModelScope.launch {
        if (scanner.isInputRequired()) {
            showMoreActionsMenu()
        } else {
            isDownloading.value = true
            val state = documentRepository.loadDocuments()
            handleEvent(state)
            isDownloading.value = false
        }
    }
}
