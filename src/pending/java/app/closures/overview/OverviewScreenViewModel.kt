package app.closures.overview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.closure.printing.ClosureHeaderTextCommandsBuilder
import app.closure.printing.ReceiptPrinter
import app.zendania.CountryConfigMapper
import app.compose.stateInWhileSubscribed
import app.events.EventSink
import app.layout.ReportLine
import closure.usecase.CashiersClosureDependencies
import closure.usecase.GetCashiersClosureDataUseCase
import closure.usecase.GetCurrentClosureIdUseCase
import closure.usecase.PrintContinuousClosureDeps
import closure.usecase.PrintPluClosureDeps
import closure.usecase.SalesSummaryCalculator
import closure.usecase.VatReportGenerator
import closuredialog.ClosureDialogUiState
import closuredialog.ClosureKind
import fiscal.SendFxRepFCommandUseCase
import flows.combine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import logging.LogEventHandler
import ui.error.ErrorMessage

class OverviewScreenViewModel(
    private val navigationManager: EventSink,
    private val closureUseCase: SalesSummaryCalculator,
    private val getCurrentClosureIdUseCase: GetCurrentClosureIdUseCase,
    private val closureMapper: ReceiptPrinter,
    private val pluClosureUseCase: PrintContinuousClosureDeps,
    private val closureIntervalUseCase: CashiersClosureDependencies,
    private val closureDialogUseCase: GetCashiersClosureDataUseCase,
    private val closureSaveUseCase: PrintPluClosureDeps,
    private val closureDeleteUseCase: VatReportGenerator,
    private val analytics: SendFxRepFCommandUseCase,
    private val resourceProvider: CountryConfigMapper,
) : ViewModel() {
    private val logger by lazy { LogEventHandler("OverviewScreenViewModel") }
    private val closureIdState = MutableStateFlow<ClosureDialogUiState?>(null)
    private val closureIntervalState = MutableStateFlow(PluClosureIntervalDialogUiState())
    private val dateTimePickerState = MutableStateFlow(DateTimePickerDialogUiState())
    private val isLoadingState = MutableStateFlow(false)
    private val closureTextState = MutableStateFlow<List<ReportLine>?>(null)
    private val errorMessageState = MutableStateFlow<ErrorMessage?>(null)

    /**
     * The six flows are passed in this order, and OverviewStateCombiner receives them in that
     * order. Until then, OverviewScreenUiState() is the value.
     */
    val overviewUiState: StateFlow<OverviewScreenUiState> = combine(
        isLoadingState,
        closureIdState,
        closureIntervalState,
        dateTimePickerState,
        closureTextState,
        errorMessageState,
        OverviewStateCombiner(),
    ).stateInWhileSubscribed(
        viewModelScope,
        initialValue = OverviewScreenUiState(),
    )

    /**
     * Treats the dialog's since time as wall-clock time in the current system zone. A zone change
     * between calls shifts the result.
     */
    fun getIntervalStart(): Instant {
        val instant: LocalDateTime = closureIntervalState.value.since.instant
        return instant.toInstant(
            TimeZone.currentSystemDefault(),
        )
    }

    /**
     * Same conversion as getIntervalStart, applied to the till time.
     */
    fun getIntervalEnd(): Instant {
        val instant: LocalDateTime = closureIntervalState.value.till.instant
        return instant.toInstant(
            TimeZone.currentSystemDefault(),
        )
    }

    private suspend fun createContinuousClosure() {
        val closureId =
            getCurrentClosureIdUseCase()
        // With no summary for the current closure id, the call ends without touching the dialog
        // state.
        val closureData = closureUseCase.buildSummary(closureId.value) ?: return
        val kind = ClosureKind.CONTINUOUS
        // Header lines come first, then a single division line, then the primary sections.
        val lines =
            buildList {
                addAll(ClosureHeaderTextCommandsBuilder(closureData, false, closureMapper).toList())
                add(ReportLine.DivisionLine)
                addAll(closureMapper.buildPrimarySections(closureData))
            }
        // Sets the dialog only from null. If a dialog state is already set, this result is
        // discarded, not overwritten.
        closureIdState.compareAndSet(
            null,
            ClosureDialogUiState(
                closureKind = kind,
                lines = lines,
            ),
        )
    }

    fun onNavigateUp() {
        // Runs in viewModelScope, so the emit is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            navigationManager.emitEnd()
        }
    }
}
