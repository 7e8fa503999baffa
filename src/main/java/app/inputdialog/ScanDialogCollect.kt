package app.inputdialog

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.text.input.TextFieldValue
import app.textfield.UiState
import app.textfield.UiState.LoadingState

// Resets the field state as soon as the text is no longer blank
internal suspend fun collectScanText(
    viewText: MutableState<TextFieldValue>,
    viewStartState: MutableState<UiState>
) {
    // Blank text leaves the state untouched, so an error stays until real input arrives. This call
    // suspends until the caller is cancelled.
    snapshotFlow { viewText.value.text }.collect {
        when (it.isNotBlank()) {
            true -> {
                viewStartState.value = LoadingState
            }
            else -> {}
        }
    }
}
