package app.ui.reminder

import androidx.lifecycle.viewModelScope
import telnebex.AddTelneBexViewModel
import kotlinx.coroutines.launch

/**
 * Back handler shared by two screens; kind 0 drives the cancellation view model, and any other
 * kind drives the bill-note save.
 */
class NavigateBackReference(
    private val kind: Int,
    private val receiver: Any,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> (receiver as BillCancellationDataViewModel).navigateBack()
            else -> {
                // saveNote logs the note and saves it in the view model's scope.
                (receiver as AddTelneBexViewModel).saveNote()
            }
        }
    }
}
