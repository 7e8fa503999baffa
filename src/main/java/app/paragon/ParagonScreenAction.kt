/*
 * Lists every user event the screen sends to ParagonActionReference.
 */
package app.paragon

import androidx.compose.ui.text.input.TextFieldValue
import app.datepicker.DateTimePickerValue
import app.keyboard.KeyboardAction
import ui.common.SnackbarResult

sealed interface ParagonScreenAction {
    /**
     * Carries raw key presses, which either change the number field or, for enter, submit the
     * form.
     */
    data class OnKeyboardEvent(val event: KeyboardAction) : ParagonScreenAction
    data class OnInfoMessageResult(val result: SnackbarResult) : ParagonScreenAction
    data object NavigateUp : ParagonScreenAction
    data class UpdateParagonNumber(
        val paragonNumber: TextFieldValue
    ) : ParagonScreenAction

    /**
     * A null dateTime clears the pending selection when handled.
     */
    data class SelectDateTime(val dateTime: DateTimePickerValue?) : ParagonScreenAction
}
