/*
 * Runs the closure overview screen. onAction takes each user action and either updates one of
 * several MutableStateFlows or launches closure work in viewModelScope. overviewUiState combines
 * those flows into one OverviewScreenUiState for the UI. The PLU interval is kept as local
 * date-times in closureIntervalState. It is converted to instants in the system time zone only
 * when a PLU closure is requested, before its range checks.
 */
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
import app.closure.printing.commandsOf
import app.closures.model.ClosureType
import fiscal.SendFxRepFCommandUseCase
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import app.flow.TimeUtils
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.until
import ui.resources.StringResource
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import logging.LogEventHandler
import ui.error.ErrorMessage
import ui.infomessage.InfoMessageUiState

class OverviewScreenViewModel(
    internal val navigationManager: EventSink,
    internal val closureUseCase: SalesSummaryCalculator,
    internal val getCurrentClosureIdUseCase: GetCurrentClosureIdUseCase,
    internal val closureMapper: ReceiptPrinter,
    internal val pluClosureUseCase: PrintContinuousClosureDeps,
    internal val closureIntervalUseCase: CashiersClosureDependencies,
    internal val closureDialogUseCase: GetCashiersClosureDataUseCase,
    internal val closureSaveUseCase: PrintPluClosureDeps,
    internal val closureDeleteUseCase: VatReportGenerator,
    internal val analytics: SendFxRepFCommandUseCase,
    internal val resourceProvider: CountryConfigMapper,
) : ViewModel() {
    /**
     * Created on first use, so a ViewModel that never logs builds no LogEventHandler.
     */
    internal val logger by lazy { LogEventHandler("OverviewScreenViewModel") }
    /**
     * The closure print dialog's state, where null means no dialog. createContinuousClosure needs
     * it to be null before it can place new lines, and ShowOrderAction sets it back to null.
     */
    internal val closureIdState = MutableStateFlow<ClosureDialogUiState?>(null)
    /**
     * Holds the PLU interval dialog's visibility and its since and till picks as local date-times.
     */
    internal val closureIntervalState = MutableStateFlow(PluClosureIntervalDialogUiState())
    internal val dateTimePickerState = MutableStateFlow(DateTimePickerDialogUiState())
    internal val isLoadingState = MutableStateFlow(false)
    /**
     * Holds the error message. As the first of the inner pair it reaches combineOverviewState as
     * error, and ShowSecondOrderAction clears it.
     */
    internal val closureTextState = MutableStateFlow<ErrorMessage?>(null)
    /**
     * Holds the info message. As the second of the pair it arrives as info, and InfoMessageResult
     * clears it.
     */
    internal val errorMessageState = MutableStateFlow<InfoMessageUiState?>(null)

    /**
     * The six flows are passed in this order, and combineOverviewState receives them in that
     * order. Until then, OverviewScreenUiState() is the value.
     */
    val overviewUiState: StateFlow<OverviewScreenUiState> = combine(
        isLoadingState,
        closureIdState,
        closureIntervalState,
        dateTimePickerState,
        combine(closureTextState, errorMessageState, ::Pair),
    ) { isLoading, closure, interval, picker, (error, info) ->
        combineOverviewState(isLoading, closure, interval, picker, error, info)
    }.stateInWhileSubscribed(
        viewModelScope,
        initialValue = OverviewScreenUiState(),
    )

    /**
     * Reads the current since pick once rather than following the flow, so it gives whatever the
     * last ConfirmDateTimePickerDialog stored. For example, a local 08:00 in a zone at UTC+2
     * becomes the instant 06:00 UTC.
     */
    fun getIntervalStart(): Instant {
        val instant: LocalDateTime = closureIntervalState.value.since.localDateTime
        return instant.toInstant(
            TimeZone.currentSystemDefault(),
        )
    }

    fun getIntervalEnd(): Instant {
        val instant: LocalDateTime = closureIntervalState.value.till.localDateTime
        return instant.toInstant(
            TimeZone.currentSystemDefault(),
        )
    }

    /**
     * Builds the continuous closure's printable lines for the current closure id and offers them
     * as the print dialog.
     */
    internal suspend fun createContinuousClosure() {
        val closureId =
            getCurrentClosureIdUseCase()
        // A null summary ends the call with no dialog and no error.
        val closureData = closureUseCase.buildSummary(closureId.value) ?: return
        val kind = ClosureType.CONTINUOUS
        val lines =
            buildList {
                commandsOf(ClosureHeaderTextCommandsBuilder(closureData, false, closureMapper))
                add(ReportLine.DivisionLine)
                addAll(closureMapper.buildPrimarySections(closureData))
            }
        // Sets the dialog only if none is open. If one already is, the new lines are dropped and
        // the open dialog stays.
        closureIdState.compareAndSet(
            null,
            ClosureDialogUiState(
                type = kind,
                lines = lines,
            ),
        )
    }

    /**
     * What the overview's buttons, dialogs and pickers send: closures are built and printed in
     * viewModelScope, the dialogs' states change here.
     */
    fun onAction(action: OverviewScreenAction) {
        when (action) {
            is OverviewScreenAction.ShowClosure -> viewModelScope.launch {
                // Each closure type is handled inside the launched coroutine, so the suspend
                // handlers and the PLU checks run off the caller.
                when (action.type) {
                    ClosureType.CONTINUOUS -> onShowContinuousClosure()
                    ClosureType.INTERVAL -> onShowIntervalClosure()
                    ClosureType.CASHIERS -> onShowCashiersClosure()
                    ClosureType.PLU -> {
                        val since = getIntervalStart()
                        val till = getIntervalEnd()
                        // A PLU closure needs a start before its end and a span of under 31 whole
                        // days (counted in the system zone); otherwise only an error shows.
                        if (since >= till) {
                            closureTextState.value = ErrorMessage(StringResource(resId = R.string.closure_interval_reversed))
                        } else if (since.until(till, DateTimeUnit.DAY, TimeZone.currentSystemDefault()) >= 31) {
                            closureTextState.value = ErrorMessage(StringResource(resId = R.string.closure_interval_too_long))
                        } else {
                            // Only a valid range closes the interval dialog, and it closes before
                            // the PLU closure is built. Both refusals leave it open with its picks
                            // so they can be corrected.
                            closureIntervalState.update { it.copy(show = false) }
                            onShowPluClosure()
                        }
                    }
                }
            }
            is OverviewScreenAction.PrintClosure -> viewModelScope.launch { onPrintClosure(action.type) }
            is OverviewScreenAction.ShowDateTimePickerDialog ->
                dateTimePickerState.value = DateTimePickerDialogUiState(show = true, inputOrder = action.inputOrder)
            is OverviewScreenAction.ConfirmDateTimePickerDialog -> {
                // The picked date is stored together with its text form from TimeUtils'
                // formatDateTimeValue.
                val picked = LocalDateTimeMessenger(action.date, with(TimeUtils) { action.date.formatDateTimeValue() })
                // OverviewSlot.FIRST fills since and any other slot fills till, while the other
                // end keeps its value.
                closureIntervalState.update {
                    if (action.inputOrder == OverviewSlot.FIRST) it.copy(since = picked) else it.copy(till = picked)
                }
                // Replaces the picker state with its defaults only after the pick is stored, which
                // also drops the stored inputOrder.
                dateTimePickerState.value = DateTimePickerDialogUiState()
            }
            // The date picker's dismissal.
            OverviewScreenAction.ShowFirstOrderAction -> dateTimePickerState.value = DateTimePickerDialogUiState()
            // The PLU closure button: the interval dialog opens with fresh dates.
            OverviewScreenAction.HideAction -> closureIntervalState.value = PluClosureIntervalDialogUiState(show = true)
            // The interval dialog's cancel.
            OverviewScreenAction.DismissAction -> closureIntervalState.update { it.copy(show = false) }
            // The print dialog's cancel.
            OverviewScreenAction.ShowOrderAction -> closureIdState.value = null
            // The error dialog's close.
            OverviewScreenAction.ShowSecondOrderAction -> closureTextState.value = null
            is OverviewScreenAction.InfoMessageResult -> errorMessageState.value = null
            OverviewScreenAction.ShowInfoAction -> viewModelScope.launch { onShowGallaTro() }
            // The tree holds no hourly closure.
            OverviewScreenAction.ResetAction -> Unit
            OverviewScreenAction.NavigateUp -> onNavigateUp()
        }
    }

    /**
     * Emits the end event from a coroutine in viewModelScope, so the emission is cancelled if the
     * ViewModel is cleared first.
     */
    fun onNavigateUp() {
        viewModelScope.launch {
            navigationManager.emitEnd()
        }
    }
}
