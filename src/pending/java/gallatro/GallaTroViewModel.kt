package gallatro

import app.country.CountryRepositoryImpl
import app.datepicker.DurationUtils
import app.events.EventSink
import app.flowcombine.combineFlows
import app.presentation.viewmodel.OpenDrawerVmDelegateImpl
import app.zendania.CountryConfigMapper
import app.stateflow.toStateFlow
import app.status.LoadState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import closure.usecase.GetDrawerBalanceUseCase
import closure.usecase.PrintGallaTroDeps
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import ui.error.ErrorMessage
import ui.infomessage.InfoMessageUiState

class GallaTroViewModel(
    val navigationManager: EventSink,
    private val reportStore: GetDrawerBalanceUseCase,
    val printService: PrintGallaTroDeps,
    val reportRepository: CountryRepositoryImpl,
    val reportSource: CountryConfigMapper,
    val resources: OpenDrawerVmDelegateImpl,
    vmScope: CoroutineScope,
) : ViewModel(vmScope) {

    val entriesFlow: MutableStateFlow<List<GallaTroItemUiState>> = MutableStateFlow(emptyList())
    val selectedEntryFlow: MutableStateFlow<GallaTroItemUiState?> = MutableStateFlow(null)
    val discountRateFlow: MutableStateFlow<Double> = MutableStateFlow(0.0)

    /**
     * Entries are summed, rounded and held as state, reading 0.0 until the first emission.
     */
    val totalFlow: StateFlow<Double> = RoundedTotalFlow(ReportTotalFlow(entriesFlow)).toStateFlow(viewModelScope, 0.0)

    /**
     * The discount rate plus the total, rounded again because adding two rounded doubles can
     * reintroduce float error.
     */
    val uiTotalState: StateFlow<Double> = combine(
        discountRateFlow,
        totalFlow
    ) { discountRate, total -> DurationUtils.roundDouble(2, discountRate + total) }
        .toStateFlow(viewModelScope, 0.0)

    val isLoadingFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isPrintingFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val errorFlow: MutableStateFlow<ErrorMessage?> = MutableStateFlow(null)
    val dialogFlow: MutableStateFlow<InfoMessageUiState?> = MutableStateFlow(null)

    /**
     * Nine flows feed GallaTroStateCombiner.combine by position, so this order must track its
     * parameter order.
     */
    val uiState: StateFlow<GallaTroScreenUiState> = combineFlows(
        discountRateFlow,
        totalFlow,
        uiTotalState,
        entriesFlow,
        selectedEntryFlow,
        isLoadingFlow,
        isPrintingFlow,
        errorFlow,
        dialogFlow,
        GallaTroStateCombiner::combine,
    ).toStateFlow(viewModelScope, GallaTroScreenUiState())

    init {
        viewModelScope.launch {
            // Only the first result is used. A failed load leaves entries and discount at their
            // defaults.
            reportStore.execute().map { it.getOrNull() }.first()?.let { data ->
                entriesFlow.value = data.entries
                discountRateFlow.value = data.discount
            }
            // When the tax option is on, the tax rate replaces the stored discount. A missing rate
            // falls back to 0.0.
            if (reportSource.isTaxSelected().map { it.getOrNull() }.first() == true) {
                discountRateFlow.value = resources.getTaxRate().map { it.getOrNull() }.first() ?: 0.0
            }
        }

        // Runs alongside the first load, so whichever coroutine writes discountRateFlow last
        // decides its value.
        viewModelScope.launch {
            // Anything other than a success holding true, or a rate that is not a Double, sets the
            // rate to 0.0.
            combine(
                reportRepository.observeSelectedCountry(),
                reportSource.isTaxSelected(),
                resources.getTaxRate(),
            ) { country, taxSelected, taxRate -> listOf(country, taxSelected, taxRate) }.collect { flows ->
                discountRateFlow.value =
                    if (flows[1] != LoadState.Success(true)) 0.0
                    else flows[2].getOrNull() as? Double ?: 0.0
            }
        }

    }
}
