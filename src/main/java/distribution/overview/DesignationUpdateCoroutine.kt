package distribution.overview

import androidx.lifecycle.viewModelScope
import distribution2.setDesignation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class DesignationUpdateCoroutine(
    private val viewModel: DistributionScreenViewModel,
    private val action: DistributionAction.DesignationChoice,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = with(viewModel) {
        moreActionsMenu.value = null
        // Only Confirm is accepted; any other DesignationChoice makes this cast throw
        // ClassCastException.
        val designation = (action as DistributionAction.DesignationChoice.Confirm).designation
        // The designation is stored on its settings' dispatcher.
        val store = designationUseCase.settings
        withContext(store.dispatcher) { setDesignation(store, designation) }

        // The reload (the download action's own) runs in viewModelScope, so this function returns
        // without waiting for it.
        viewModelScope.launch(block = DownloadDocumentsCoroutine(viewModel))
    }
}
