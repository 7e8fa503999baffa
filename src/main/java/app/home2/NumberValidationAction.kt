/*
 * Validates the dialog text on confirm: it turns commas into dots, parses the result, and either
 * writes an error state or confirms its absolute value.
 */
package app.home2

import app.flow.approxEquals
import app.textfield.UiState
import kotlin.math.abs
import ui.error.ErrorMessage
import ui.resources.StringResource

class NumberValidationAction(
  val maxValue: Double,
  val name: String,
  val onConfirm: (Double) -> Unit,
  val valueState: androidx.compose.runtime.MutableState<String>,
  val errorState: androidx.compose.runtime.MutableState<UiState>
) : () -> Unit {
  override fun invoke() {
    val normalized = valueState.value.replace(",", ".")
    val amount = normalized.toDoubleOrNull()
    if (amount == null) {
      errorState.value = UiState.ErrorState(
        errorMessage = ErrorMessage(
          title = StringResource(
            id = R.string.invalidNumberFormat,
            args = arrayOf(valueState.value),
          ),
        ),
      )
      return
    }
    // Checked before the zero test; for example -4 with maxValue 3 fails here since abs(-4) is 4.
    if (abs(amount) > maxValue) {
      errorState.value = UiState.ErrorState(
        errorMessage = ErrorMessage(
          title = StringResource(
            id = R.string.insufficientQuantity,
            args = arrayOf(name),
          ),
        ),
      )
      return
    }
    if (amount.approxEquals(0.0)) {
      errorState.value = UiState.ErrorState(
        errorMessage = ErrorMessage(
          title = StringResource(id = R.string.zeroQuantity),
        ),
      )
      return
    }
    // Negative input is accepted as its magnitude: "-2,5" becomes 2.5 when maxValue is at least
    // 2.5.
    onConfirm(abs(amount))
  }
}
