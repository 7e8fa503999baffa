/*
 * Turns each DistributionAction into a change on DistributionScreenViewModel. Simple toggles write
 * the view model's MutableStateFlows directly. Navigation, downloads, scans, conflict resolution
 * and designation edits instead launch a dedicated coroutine object in viewModelScope, so they are
 * cancelled when the view model is cleared. The class is itself a (DistributionAction) -> Unit, so
 * the screen and its dialogs can hold it as a plain callback.
 */
package distribution.overview

import androidx.lifecycle.viewModelScope
import app.sync4.SyncMode
import kotlinx.coroutines.launch

// Dispatches each screen action to the view model.
class ActionHandlerReference(
    private val receiver: DistributionScreenViewModel,
) : (DistributionAction) -> Unit {

    override fun invoke(action: DistributionAction): Unit {
        val viewModel = receiver
        when (action) {
            is DistributionAction.NavigateUp -> {
                viewModel.viewModelScope.launch(block = NavigateUpCoroutine(viewModel))
            }

            DistributionAction.ClearError -> {
                // Clears the error that handleEvent set for a failed or skipped sync.
                viewModel.dialog.value = null
            }

            DistributionAction.DownloadDocuments -> {
                viewModel.viewModelScope.launch(block = DownloadDocumentsCoroutine(viewModel))
            }

            DistributionAction.SortDocuments -> {
                // The menu stays open until SortOptions.Dismiss or SortBy sets this back to false.
                viewModel.sortMenuVisible.value = true
            }

            is DistributionAction.ResolutionChoice -> {
                // The conflict dialog state is cleared first, so the dialog closes whichever
                // choice was made, Cancel included.
                viewModel.selection.value = null
                // Cancel maps to null, Replace to SyncMode.REPLACE, and Merge falls through to
                // else, giving SyncMode.MERGE.
                val mode: SyncMode? = when (action) {
                    DistributionAction.ResolutionChoice.Cancel -> null
                    DistributionAction.ResolutionChoice.Replace -> SyncMode.REPLACE
                    else -> SyncMode.MERGE
                }
                if (mode == null) {
                    // On Cancel, CancelledUpdateMessage goes to the lazily created actionHandler
                    // value, and invoke returns without launching a sync.
                    viewModel.actionHandler.value(CancelledUpdateMessage)
                    return
                }
                viewModel.viewModelScope.launch(block = ConflictDialogActionCoroutine(viewModel, mode))
            }

            DistributionAction.ShowMoreActionsMenu -> {
                viewModel.showMoreActionsMenu()
            }

            is DistributionAction.DesignationChoice -> when (action) {
                is DistributionAction.DesignationChoice.Confirm ->
                    viewModel.viewModelScope.launch(block = DesignationUpdateCoroutine(viewModel, action))

                DistributionAction.DesignationChoice.Dismiss -> {
                    viewModel.moreActionsMenu.value = null
                }
            }

            is DistributionAction.UpdateSearchQuery -> {
                viewModel.searchQuery.value = action.searchQuery
            }

            is DistributionAction.SortOptions ->
                when (action) {
                    DistributionAction.SortOptions.Dismiss -> {
                        viewModel.sortMenuVisible.value = false
                    }

                    is DistributionAction.SortOptions.SortBy -> {
                        viewModel.sortMenuVisible.value = false
                        val inputType = action.inputType
                        // Besides the sort state, this value also feeds the view model's documents
                        // source flow, so choosing a sort option reloads the documents.
                        viewModel.sortInputType.value = inputType
                    }
                }

            DistributionAction.Scan -> {
                viewModel.viewModelScope.launch(block = ScanCoroutine(viewModel))
            }

            is DistributionAction.NavigateToDocumentDetail -> {
                viewModel.viewModelScope.launch(block = NavigateToDocumentDetailCoroutine(viewModel, action.id))
            }

            is DistributionAction.OnInfoMessageResult -> {
                // The snackbar is cleared whatever the result value is.
                viewModel.snackbar.value = null
            }
        }
    }
}
