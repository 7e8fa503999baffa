/*
 * Routes every screen action to the view model. Navigation and confirmation run in viewModelScope
 * coroutines, and the other actions write straight into the view model's flows. Keyboard keys edit
 * the number held in paragonNumberFlow, picker results land in selectedDateTimeFlow, and
 * infoMessageUiStateFlow carries the message shown to the user. On submit the number and the
 * selected date, hour and minute are checked in turn. The first failing check sets an info message
 * and stops, so only a fully valid form reaches confirm.
 */
package app.paragon

import app.compose.deleteBeforeCursor
import app.compose.insertText
import app.flow.TimeUtils.fromMillis
import app.io.channel.CollectionUtils
import app.keyboard.DeleteAction as Backspace
import app.keyboard.CharacterAction
import app.keyboard.ClearAction as Clear
import app.keyboard.KeyboardAction
import app.keyboard.EnterAction as Submit
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

class ParagonActionReference(
    private val viewModel: ParagonScreenViewModel
) : (ParagonScreenAction) -> Unit {
    override fun invoke(
        eventValue: ParagonScreenAction
    ) {
        // navigateUp runs inside a launched coroutine, so this returns before navigation
        // completes.
        if (eventValue == ParagonScreenAction.NavigateUp) {
            viewModel.viewModelScope.launch { viewModel.navigateUp() }
            return
        }

        // A message result of any kind, whatever the SnackbarResult, only clears the shown
        // message.
        val dismiss = eventValue is ParagonScreenAction.OnInfoMessageResult
        val dateFlow = viewModel.infoMessageUiStateFlow

        if (dismiss) {
            dateFlow.value = null
        } else {
            val keyboard = eventValue is ParagonScreenAction.OnKeyboardEvent
            val pendingFlow = viewModel.selectedDateTimeFlow
            val timeFlow = viewModel.paragonNumberFlow
            // In this branch timeFlow holds the number text field and pendingFlow holds the picked
            // date and time.
            if (keyboard) {
                val action = eventValue.event

                if (action is KeyboardAction.NumberAction) {
                    // Number keys add their digit through insertText, and update reads and writes
                    // the flow atomically.
                    timeFlow.update { textState ->
                        textState.insertText(
                            action.value.toString()
                        )
                    }
                    return
                }

                if (action == Backspace) {
                    timeFlow.update { textState ->
                        textState.deleteBeforeCursor(
                        )
                    }

                    return
                }

                // Clear replaces the whole field with empty text content instead of editing it.
                if (action == Clear) {
                    timeFlow.update {
                        CollectionUtils.textContent("")
                    }
                    return
                }

                if (action == Submit) {
                    val ParagonNumber = timeFlow.value.text
                    val dateSnapshot = pendingFlow.value
                    val selectedDateMillis = dateSnapshot?.date
                    val paragonHour = dateSnapshot?.hour
                    val paragonMinute = dateSnapshot?.minute
                    val validatedPayload =
                        if (ParagonNumber.isEmpty() || selectedDateMillis == null || paragonHour == null || paragonMinute == null) {
                            dateFlow.value =
                                viewModel.selectDateUiState
                            null
                        } else {
                            val quantityNumber = ParagonNumber.toIntOrNull()
                            // toIntOrNull gives null for non-digits and for values past the Int
                            // range, so "0", "-3" and "99999999999" all show
                            // paragonMinErrorUiState. The range admits only positive ints.
                            if (quantityNumber == null || quantityNumber !in 1..Int.MAX_VALUE) {
                                dateFlow.value =
                                    viewModel.paragonMinErrorUiState
                                null
                            } else {
                                val instantTime = fromMillis(
                                    millis = selectedDateMillis,
                                    hour = paragonHour,
                                    min = paragonMinute
                                )

                                // Only a moment at or before now is accepted; a future date and
                                // time shows selectTimeUiState instead.
                                if (instantTime <= Clock.System.now()) {
                                    ParagonFormData(
                                        number = ParagonNumber,
                                        dateTime = instantTime
                                    )
                                } else {
                                    dateFlow.value =
                                        viewModel.selectTimeUiState
                                    null
                                }
                            }
                        }
                    // A null payload means a message was already set above, so confirm is skipped.
                    if (validatedPayload != null) {
                        viewModel.viewModelScope.launch {
                            viewModel.confirm(
                                validatedPayload,
                            )
                        }
                    }
                    return
                }
                if (action is CharacterAction) {
                }
                return
            }

            // Direct text edits replace the field value, and picker results replace the stored
            // selection, null included.
            if (eventValue is ParagonScreenAction.UpdateParagonNumber) {
                timeFlow.value = eventValue.paragonNumber
            } else if (eventValue is ParagonScreenAction.SelectDateTime) {
                pendingFlow.value = eventValue.dateTime
            }
        }
    }
}
