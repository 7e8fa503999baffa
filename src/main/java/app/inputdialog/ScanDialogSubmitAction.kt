/*
 * Submission logic as a callable object, so one instance can serve as both the Done action and the
 * confirm button.
 */
package app.inputdialog

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.textfield.UiState
import app.textfield.UiState.ErrorState
import input.requirement.InputRequirement
import ui.error.ErrorMessage

class ScanDialogSubmitAction(
    private val input: InputRequirement,
    private val onChange: (String) -> Unit,
    private val viewText: MutableState<TextFieldValue>,
    private val viewStartState: MutableState<UiState>
) : () -> Unit {
    override fun invoke() {
        when {
            // Blank text, such as "  ", reaches onChange only when input is not Required. For
            // Required input an ErrorState with inputEmptyErrorMessage is set instead, and
            // collectScanText moves it back to LoadingState once the text turns non-blank.
            viewText.value.text.isBlank() -> {
                if (input is InputRequirement.Required) {
                    viewStartState.value = ErrorState(
                        ErrorMessage(
                            title = input.inputEmptyErrorMessage
                        )
                    )
                } else onChange(viewText.value.text)
            }
            else -> onChange(viewText.value.text)
        }
    }

}
