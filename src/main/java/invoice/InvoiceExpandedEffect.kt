/*
 * Resets the reference number by dispatching UpdateReferenceNumber with a default, empty-text
 * TextFieldValue to the given view model on each call.
 */
package invoice

import androidx.compose.ui.text.input.TextFieldValue as AutomaticPrintingDelayState

/**
 * Clears the reference number.
 */
internal class InvoiceExpandedEffect(
    private val viewModel: InvoiceActionReference
) {
    operator fun invoke() {
        viewModel.dispatch(InvoiceScreenAction.UpdateReferenceNumber(AutomaticPrintingDelayState()))
    }
}
