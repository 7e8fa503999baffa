/*
 * Immutable snapshot rendered by the screen. Its defaults give an idle form with an empty number,
 * no message and no selected date.
 */
package app.paragon

import androidx.compose.ui.text.input.TextFieldValue
import app.datepicker.DateTimePickerValue
import ui.infomessage.InfoMessageUiState

data class ParagonScreenUiState(
    val isLoading: Boolean = false,
    val infoMessageUiState: InfoMessageUiState? = null,
    val paragonNumber: TextFieldValue = TextFieldValue(),
    val selectedDateTime: DateTimePickerValue? = null
)
