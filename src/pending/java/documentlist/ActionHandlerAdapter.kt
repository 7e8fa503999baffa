/*
 * Routes an untyped action to one of two view models. It casts the receiver and the action to the
 * types that switchingField selects, and a mismatch throws ClassCastException. Overview actions
 * are tried in a fixed chain. Most either write one of the view model's state flows directly or
 * launch a coroutine object in the view model's scope. A PLU closure request first validates the
 * chosen interval. Actions that match no branch are ignored.
 */
package documentlist

import androidx.lifecycle.viewModelScope
import app.closures.overview.CashiersClosureCoroutine
import app.closures.overview.ClosingNightIntervalUiState
import app.closures.overview.ClosureType
import app.closures.overview.GallaTroCoroutine
import app.closures.overview.ContinuousClosureCoroutine
import app.closures.overview.DateTimePickerDialogUiState
import app.closures.overview.IntervalClosureCoroutine
import app.closures.overview.LocalDateTimeMessenger
import app.closures.overview.OnNavigateUpSuspendLambda
import app.closures.overview.OnPrintClosureCoroutine
import app.closures.overview.OverviewAction
import app.closures.overview.OverviewScreenViewModel
import app.closures.overview.PluClosureCoroutine
import app.flow.TimeUtils
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.until
import search.SearchAction
import ui.error.ErrorMessage
import ui.resources.StringResource

// switchingField 0 dispatches to the compact document list view model, any other value to the overview screen view model
class ActionHandlerAdapter(
    private val receiver: Any,
    private val switchingField: Int,
) : Function1<Any, Unit> {
    override fun invoke(p0: Any) {
        when (switchingField) {
            // The compact list path forwards the action unchanged to that view model's dispatch.
            0 -> (receiver as DocumentListWithSearchBarCompactViewModel).dispatch(p0 as SearchAction)
            else -> {
                val action = p0 as OverviewAction
                val vm = receiver as OverviewScreenViewModel
                // The same closure text flow is cleared by ShowSecondOrderAction and receives the
                // PLU validation errors.
                val closureText = vm.closureTextState
                if (action == OverviewAction.ShowInfoAction) {
                    // Runs the navigate-up coroutine without waiting, so invoke returns before it
                    // finishes.
                    vm.viewModelScope.launch(block = OnNavigateUpSuspendLambda(vm, null))
                } else if (action == OverviewAction.ShowSecondOrderAction) {
                    closureText.value = null
                } else if (action is OverviewAction.InfoMessageResult) {
                    // Clears the error message whatever result the info message reported.
                    vm.errorMessageState.update { null }
                } else if (action is OverviewAction.PrintClosure) {
                    vm.viewModelScope.launch(block = OnPrintClosureCoroutine(action.closureId, vm, null))
                } else if (action == OverviewAction.DismissAction) {
                    // Clears the selected closure id.
                    vm.closureIdState.value = null
                } else if (action is OverviewAction.ShowClosure) {
                    when (action.type) {
                        ClosureType.CONTINUOUS -> vm.viewModelScope.launch(
                            block = ContinuousClosureCoroutine(vm, null)
                        )
                        ClosureType.CASHIERS -> vm.viewModelScope.launch(
                            block = CashiersClosureCoroutine(vm, null)
                        )
                        // The PLU closure launches only if since is strictly before till and the
                        // span is under 31 whole days in the system default zone. For example, 30
                        // days launches, while 31 days sets the second error.
                        ClosureType.PLU -> {
                            val since = vm.intervalStart
                            val till = vm.intervalEnd
                            // Equal or reversed bounds set the first error and launch nothing.
                            if (since.compareTo(till) >= 0) {
                                closureText.value = ErrorMessage(StringResource(id = 2131756670))
                            } else if (since.until(till, DateTimeUnit.DAY, TimeZone.currentSystemDefault()).coerceIn(
                                    Int.MIN_VALUE.toLong(),
                                    Int.MAX_VALUE.toLong()
                                ) >= 31
                            ) {
                                closureText.value = ErrorMessage(StringResource(id = 2131756555))
                            } else {
                                vm.viewModelScope.launch(block = PluClosureCoroutine(vm, null))
                            }
                        }
                        ClosureType.INTERVAL -> vm.viewModelScope.launch(
                            block = IntervalClosureCoroutine(vm, null)
                        )
                        else -> { }
                    }
                } else {
                    // The remaining actions edit either the closing interval state or the
                    // date-time picker dialog state.
                    val closingNightIntervalUiState = vm.closureIntervalState
                    if (action == OverviewAction.ResetAction) {
                        // ResetAction makes the interval visible, and ShowOrderAction hides it.
                        // Both keep since and till.
                        closingNightIntervalUiState.value =
                            closingNightIntervalUiState.value.copy(isVisible = true)
                    } else if (action == OverviewAction.ShowOrderAction) {
                        closingNightIntervalUiState.value =
                            closingNightIntervalUiState.value.copy(isVisible = false)
                    } else {
                        val dateTimePickerDialogState = vm.dateTimePickerState
                        if (action is OverviewAction.ConfirmDateTimePickerDialog) {
                            val date = action.date
                            // Pairs the picked date with its formatted text so the interval stores
                            // both.
                            val selectedDateTime = LocalDateTimeMessenger(date, TimeUtils.formatDateTimeValue(date))

                            // Ordinal 0 replaces since and ordinal 1 replaces till. Any other
                            // ordinal throws NoWhenBranchMatchedException.
                            val nightIntervalUiState: ClosingNightIntervalUiState = when (action.inputOrder.ordinal) {
                                0 -> closingNightIntervalUiState.value.copy(since = selectedDateTime)
                                1 -> closingNightIntervalUiState.value.copy(till = selectedDateTime)
                                else -> throw NoWhenBranchMatchedException()
                            }

                            closingNightIntervalUiState.value = nightIntervalUiState
                            // Closes the dialog, keeping the input order from the dialog state
                            // rather than from the action.
                            val inputOrder = dateTimePickerDialogState.value.inputOrder
                            dateTimePickerDialogState.value = DateTimePickerDialogUiState(false, inputOrder)
                        } else if (action is OverviewAction.ShowDateTimePickerDialog) {
                            val inputType = action.inputOrder
                            // Opens the dialog for the input named by the action.
                            dateTimePickerDialogState.value = DateTimePickerDialogUiState(true, inputType)
                        } else if (action == OverviewAction.ShowFirstOrderAction) {
                            // Closes the dialog without changing the interval.
                            dateTimePickerDialogState.value =
                                DateTimePickerDialogUiState(false, dateTimePickerDialogState.value.inputOrder)
                        } else if (action == OverviewAction.HideAction) {
                            // HideAction launches GallaTroCoroutine. It is the last branch, so any
                            // other action falls through.
                            vm.viewModelScope.launch(block = GallaTroCoroutine(vm, null))
                        }
                    }
                }
            }
        }
    }
}
