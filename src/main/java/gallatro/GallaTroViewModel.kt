/*
 * Holds the coin-count screen's inputs as mutable flows and derives the counted total and its
 * difference from the drawer balance. Entry rows pass through ReportTotalFlow and RoundedTotalFlow
 * into totalFlow. uiState combines five flows and hands their values to GallaTroStateCombiner.
 * Construction launches two collectors in viewModelScope. print and navigateUp delegate to action
 * objects that read and write these same flows.
 */
package gallatro

import app.country.CountryRepositoryImpl
import app.events.EventSink
import app.presentation.viewmodel.OpenDrawerVmDelegateImpl
import app.zendania.CountryConfigMapper
import flowext.toStateFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import closure.usecase.GetDrawerBalanceUseCase
import closure.usecase.PrintGallaTroDeps
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import ui.error.ErrorMessage
import ui.infomessage.InfoMessageUiState

class GallaTroViewModel(
    val navigationManager: EventSink,
    internal val getDrawerBalanceUseCase: GetDrawerBalanceUseCase,
    val printService: PrintGallaTroDeps,
    val reportRepository: CountryRepositoryImpl,
    val reportSource: CountryConfigMapper,
    val resources: OpenDrawerVmDelegateImpl,
    vmScope: CoroutineScope,
) : ViewModel(vmScope) {

    /**
     * Each change re-sums coinValue times count, so totalFlow and uiTotalState recompute from this
     * list.
     */
    val entriesFlow: MutableStateFlow<List<GallaTroItemUiState>> = MutableStateFlow(emptyList())
    /**
     * Null means no row is selected.
     */
    val selectedEntryFlow: MutableStateFlow<GallaTroItemUiState?> = MutableStateFlow(null)
    /** The drawer's cash balance, as the closure's payments give it. */
    val discountRateFlow: MutableStateFlow<Double> = MutableStateFlow(0.0)
    /**
     * The print button is visible only while this is false.
     */
    val keyboardAvailable: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Starts at 0.0 until the chain first emits. For example, rows 2.0×3 and 0.5×1 give 6.5.
     */
    val totalFlow: StateFlow<Double> = RoundedTotalFlow(ReportTotalFlow(entriesFlow)).toStateFlow(viewModelScope, 0.0)

    /**
     * The difference between the drawer balance and the counted total, rounded to two decimals.
     */
    val uiTotalState: StateFlow<Double> = combine(
        discountRateFlow,
        totalFlow
    ) { drawerBalance, total -> diffBalance(total, drawerBalance) }
        .toStateFlow(viewModelScope, 0.0)

    /**
     * The screen shows loading while either this or isPrintingFlow is true.
     */
    val isLoadingFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * PrintReportAction sets this while the print service reports Loading and clears it when that
     * flow completes.
     */
    val isPrintingFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * PrintReportAction writes a failed print's error here.
     */
    val errorFlow: MutableStateFlow<ErrorMessage?> = MutableStateFlow(null)
    /**
     * PrintReportAction writes the success message here after a print.
     */
    val dialogFlow: MutableStateFlow<InfoMessageUiState?> = MutableStateFlow(null)

    /**
     * The flows feed GallaTroStateCombiner.combine by position, so this order must track its
     * parameter order.
     */
    val uiState: StateFlow<GallaTroScreenUiState> = combine(
        combine(discountRateFlow, totalFlow, uiTotalState, ::Triple),
        combine(entriesFlow, selectedEntryFlow, keyboardAvailable, ::Triple),
        combine(isLoadingFlow, isPrintingFlow) { loading, printing -> loading || printing },
        errorFlow,
        dialogFlow,
    ) { (drawer, total, diff), (entries, selected, keyboard), loading, error, dialog ->
        GallaTroStateCombiner.combine(drawer, total, diff, entries, selected, keyboard, loading, error, dialog)
    }.toStateFlow(viewModelScope, GallaTroScreenUiState())

    init {
        // The coins of the business country's currency, then the drawer's cash balance.
        viewModelScope.launch { collectCountryEntries() }
        viewModelScope.launch { collectDrawerBalance() }
    }

    /**
     * Each call builds a fresh action that reads the flows' current values, so it prints the
     * counts as they stand at that moment.
     */
    suspend fun print() = PrintReportAction(this)()

    suspend fun navigateUp() = NavigateUpAction(this)()
}
