package app.ui.scaffold

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.datepicker.DateTimePicker
import app.paragon.DateTimeSelectedLambda
import app.paragon.ParagonActionReference
import app.paragon.ParagonScreenContent
import app.paragon.ParagonScreenUiState
import app.paragon.ParagonTopBarContent
import app.paragon.RequestFocusEffect

/**
 * The receipt form's screen: its top bar, its content, and the date and time dialogs that the
 * content's selectors open, whose result goes to the handler.
 */
@Composable
fun ParagonScreenScaffold(state: ParagonScreenUiState, handler: ParagonActionReference) {
    val focusRequester = remember { FocusRequester() }
    val pickerState = DateTimePicker.rememberDateTimePickerState()
    Scaffold(topBar = { ParagonTopBarContent(handler) }) { innerPadding ->
        ParagonScreenContent(state, handler, focusRequester, pickerState, innerPadding)
    }
    DateTimePicker.DateTimePickerContent(state.selectedDateTime, DateTimeSelectedLambda(handler), pickerState)
    // The first field takes the focus once the form is laid out.
    LaunchedEffect(focusRequester) { RequestFocusEffect(focusRequester) }
}
