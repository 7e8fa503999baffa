/*
 * Keeps each mutable part of the screen in its own state flow and merges them into one
 * IntervalClosureScreenUiState flow for the screen to observe. Actions are not handled here. Each
 * one goes to a new ClosureActionHandler built around this view model. The flows and repositories
 * are internal, so they are visible across the module. closeScreen hands back navigation to the
 * navigator.
 */
package closures.interval

import app.closure.printing.ReceiptPrinter
import app.compose.stateInWhileSubscribed
import app.presentation.viewmodel.BackNavigationVmDelegateImpl
import closure.usecase.NativeCommandExecutor
import closure.usecase.PosClosureFetcher
import closures.interval.IntervalClosureScreenUiState.DateField
import closures.interval.IntervalClosureScreenUiState.SelectDatesUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.layout.ReportLine
import ui.error.ErrorMessage

class IntervalClosureScreenViewModel(
    vmScope: CoroutineScope,
    internal val closureRepository: PosClosureFetcher,
    internal val printRepository: NativeCommandExecutor,
    internal val closureDataMapper: ReceiptPrinter,
    private val navigator: BackNavigationVmDelegateImpl,
) : ViewModel(vmScope) {

    /**
     * The logger is created on first use by calling LoggerTagProvider, which lazy accepts as its
     * initializer function.
     */
    internal val logger by lazy(LoggerTagProvider)

    internal val isLoading = MutableStateFlow(false)
    internal val selectedSinceDate = MutableStateFlow<Long?>(null)
    internal val selectedTillDate = MutableStateFlow<Long?>(null)
    internal val errorMessage = MutableStateFlow<ErrorMessage?>(null)
    internal val textCommands = MutableStateFlow<List<ReportLine>?>(null)
    internal val activeDialogType = MutableStateFlow<DateField?>(null)

    // Three flows are combined first, the result is then combined with the remaining ones
    val uiState = combine(
        combine(errorMessage, textCommands, selectedTillDate) { error, commands, tillDate ->
            Triple(error, commands, tillDate)
        },
        isLoading,
        selectedSinceDate,
        activeDialogType,
    ) { (error, commands, tillDate), loading, sinceDate, dialogType ->

        SelectDatesUiState(
            sinceDate = sinceDate,
            tillDate = tillDate,
            activeDialogType = dialogType,
        ).let {
            // intervalDatesAvailable is true only when both dates are non-null. For example, a set
            // since date with a null till date gives false, and the two dates are not compared.
            IntervalClosureScreenUiState(
                selectDatesUiState = it,
                isLoading = loading,
                intervalClosureTextCommands = commands,
                errorMessage = error,
                intervalDatesAvailable = sinceDate != null && tillDate != null,
            )
        }

    }.stateInWhileSubscribed(
        scope = viewModelScope,
        initialValue = IntervalClosureScreenUiState(),
    )

    /**
     * CloseSelectIntervalDatesContinuation calls this to leave the screen.
     */
    fun closeScreen() {
        navigator.navigateBack()
    }

    /**
     * A fresh handler is built for every action, so nothing carries over between actions except
     * the state held in this view model.
     */
    fun onAction(action: ClosureAction) = ClosureActionHandler(this)(action)


}
