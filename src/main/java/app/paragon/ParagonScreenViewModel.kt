/*
 * Keeps the paragon screen's state in three mutable flows, for the entered number, the picked
 * date-time and an optional info message, and merges them into one read-only UI state. The flows
 * are internal so same-module code can write them, and uiState rebuilds ParagonScreenUiState
 * whenever any of them changes. Three prebuilt messages, for a missing date, a missing time and an
 * out-of-range number, are ready to be pushed into infoMessageUiStateFlow.
 */
package app.paragon

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.navigation2.NavigatorForwarder
import app.bills.usecase.BillItemUpdateUseCase
import app.datepicker.DateTimePickerValue
import ui.infomessage.InfoMessageUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import ui.common.ActionVariant
import ui.resources.StringResource
import app.compose.stateInWhileSubscribed

class ParagonScreenViewModel(
    val coordinator: NavigatorForwarder,
    val billItemUpdateUseCase: BillItemUpdateUseCase,
) : ViewModel() {

    internal val paragonNumberFlow = MutableStateFlow(TextFieldValue())

    /**
     * Null means no date and time have been picked yet.
     */
    internal val selectedDateTimeFlow = MutableStateFlow<DateTimePickerValue?>(value = null)

    /**
     * Null means no info message is shown.
     */
    internal val infoMessageUiStateFlow = MutableStateFlow<InfoMessageUiState?>(value = null)

    internal val selectDateUiState =
        InfoMessageUiState(
            type = ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
            message = StringResource(id = R.string.paragon_search_dialog_hint_date),
        )

    internal val selectTimeUiState =
        InfoMessageUiState(
            type = ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
            message = StringResource(id = R.string.paragon_search_dialog_hint_time),
        )

    /**
     * The bounds 1 and 2147483647, the largest Kotlin Int, are passed as text arguments for the
     * message.
     */
    internal val paragonMinErrorUiState =
        InfoMessageUiState(
            type = ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
            message =
                StringResource(
                    id = R.string.paragon_search_dialog_min_max_paragon_error,
                    args = arrayOf("1", "2147483647"),
                ),
        )

    /**
     * Each source is a StateFlow with an initial value, so combine can emit at once;
     * ParagonScreenUiState() is the value given until then.
     */
    val uiState: StateFlow<ParagonScreenUiState> =
        combine(
            paragonNumberFlow,
            selectedDateTimeFlow,
            infoMessageUiStateFlow,
        ) { paragonNumber, selectedDateTime, infoMessageUiState ->
            ParagonScreenUiState(
                paragonNumber = paragonNumber,
                selectedDateTime = selectedDateTime,
                infoMessageUiState = infoMessageUiState,
            )
        }
            .stateInWhileSubscribed(
                scope = viewModelScope,
                initialValue = ParagonScreenUiState(),
            )
}
