/*
 * Turns each screen action into view-model work: printing and navigating up run as coroutines in
 * the view model's scope, and dialogs close by nulling their flows. Coin clicks and keypad input
 * edit the selected-entry, entries and keyboard flows together.
 */
package gallatro

import androidx.lifecycle.viewModelScope
import app.currency.MonetaryFormatter
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class GallaTroActionHandler(
    private val viewModel: GallaTroViewModel
): (GallaTroScreenAction) -> Unit {
    override operator fun invoke(action: GallaTroScreenAction) {
        when (action) {
            GallaTroScreenAction.Print -> {
                viewModel.viewModelScope.launch { viewModel.print() }
            }
            GallaTroScreenAction.OpenDrawer -> viewModel.resources.openDrawer()
            is GallaTroScreenAction.InfoMessageResult -> viewModel.dialogFlow.value = null
            GallaTroScreenAction.NavigateUp -> {
                viewModel.viewModelScope.launch { viewModel.navigateUp() }
            }
            GallaTroScreenAction.CloseErrorDialog -> viewModel.errorFlow.value = null
            is GallaTroScreenAction.CoinValueClick -> {
                // Selects the first entry whose coin value equals the clicked one, or null if none
                // does, and the keyboard is enabled either way.
                viewModel.selectedEntryFlow.update {
                    viewModel.entriesFlow.value.firstOrNull { item -> item.coinValue == action.coinValue }
                }
                viewModel.keyboardAvailable.update { true }
            }
            is GallaTroScreenAction.KeyboardInput -> {
                // Stores the typed count on the selected coin and moves the selection to the next coin
                val selectedItem = viewModel.selectedEntryFlow.value
                // The selection is read before the update, and the next item is selected from
                // inside the lambda, so the selection moves before the new list is stored. For
                // example, with entries 1.0, 0.5 and 0.2, 0.5 selected and input 4, that row gets
                // count 4 and a sum formatted from 2.0, and 0.2 becomes selected.
                viewModel.entriesFlow.update { items ->
                    // Index of the item after the edited one; -1 while no item was edited
                    var nextIndex = -1
                    // Entries are matched by data-class equality. With no selection nothing
                    // matches, nextIndex stays -1 and the list comes back unchanged.
                    val updatedItems = items.mapIndexed { index, item ->
                        if (item == selectedItem) {
                            val sum = MonetaryFormatter.formatMonetary(value = item.coinValue * action.input)
                            nextIndex = index + 1
                            item.copy(count = action.input, sum = sum)
                        } else {
                            if (index == nextIndex) {
                                viewModel.selectedEntryFlow.update { item }
                            }
                            item
                        }
                    }
                    // The last coin was edited: nothing left to select
                    if (nextIndex == updatedItems.size) {
                        viewModel.selectedEntryFlow.update { null }
                        viewModel.keyboardAvailable.update { false }
                    }
                    updatedItems
                }
            }
        }
    }
}
