/*
 * Filters text-field edits, keeping only numbers or partial numbers and clearing the error.
 */
package app.home2

import androidx.compose.runtime.MutableState
import app.textfield.UiState

class NumericTextChangeHandler(
  val textState: MutableState<String>,
  val errorState: androidx.compose.runtime.MutableState<UiState>
) : (String) -> Unit {
  override fun invoke(value: String) {
    val normalized = value.replace(",", ".")
    if (normalized.contains(" ")) {
      return
    }
    // Rejected edits keep the old text; partials like "-" survive, and the value is stored as
    // typed, comma included.
    if (normalized.isEmpty() || normalized == "-" || normalized == "-." || normalized == "." || normalized.toDoubleOrNull() != null) {
      textState.value = value
      errorState.value = UiState.LoadingState
    }
  }
}
