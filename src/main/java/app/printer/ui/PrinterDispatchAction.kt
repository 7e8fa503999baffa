package app.printer.ui

import kotlinx.coroutines.Job
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

/**
 * Callback shared by two uses: branch 0 moves focus to the right on a [FocusManager],
 * any other branch cancels a call.
 */
class PrinterDispatchAction(
    /** Tag selecting the branch. */
    @JvmField val branchId: Int,
    /** Receiver object used by the selected branch. */
    @JvmField val receiver: Any,
) : Function1<Any?, Unit> {

    /**
     * Runs the selected branch.
     */
    override fun invoke(button: Any?) {
        // The argument is ignored. Branch 0 needs a FocusManager receiver and any other branch an
        // Job; a mismatch throws ClassCastException.
        when (branchId) {
            0 -> (receiver as FocusManager).moveFocus(FocusDirection.Right)
            else -> (receiver as Job).cancel()
        }
    }
}
