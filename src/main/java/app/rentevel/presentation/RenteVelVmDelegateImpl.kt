/*
 * Drives the RenteVel print flow for a view model. An action comes in through onAction, printing
 * runs in a coroutine on the given scope, and its progress and outcome are written to private
 * MutableStateFlows. Those flows, together with a setting from SettingsStore, are combined into
 * one RenteVelUiState stream. A failed print sets the failure dialog flag, which stays set until
 * OnErrorDismissed clears it.
 */
package app.rentevel.presentation

import app.bills.usecase.CreateRenteVelUseCase
import app.compose.stateInWhileSubscribed
import app.settings4.SettingsStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.LogEvent
import logging.LogEventHandler
import remote.RemoteDataSource

internal class RenteVelVmDelegateImpl(
    private val scope: CoroutineScope,
    settings: SettingsStore,
    private val billIdSource: RemoteDataSource,
    private val printBillUseCase: CreateRenteVelUseCase,
) {

    /**
     * Created on first use, which happens only when a missing session has to be logged.
     */
    private val errorLogger = lazy { LogEventHandler("RenteVelVmDelegateImpl") }

    private val renteVelConfirmationDisplayed = MutableStateFlow(false)

    private val failureDialogDisplayed = MutableStateFlow(false)

    private val printingState = MutableStateFlow(false)

    /**
     * combine emits only after all four sources have produced a value, and until then subscribers
     * see the all-false initial state. The three MutableStateFlows have values from the start, so
     * the settings flow decides when the first real state appears.
     */
    val uiState = combine(
        settings.observeExportFormat(),
        printingState,
        renteVelConfirmationDisplayed,
        failureDialogDisplayed,
    ) { isPreliminaryFeatureAvailable, isPrintingBill, isRenteVelConfirmationDisplayed, isFailureDialogDisplayed ->
        RenteVelUiState(
            isPreliminaryFeatureAvailable = isPreliminaryFeatureAvailable,
            isPrintingBill = isPrintingBill,
            isRenteVelConfirmationDisplayed = isRenteVelConfirmationDisplayed,
            isFailureDialogDisplayed = isFailureDialogDisplayed,
        )
    }.stateInWhileSubscribed(
        scope = scope,
        initialValue = RenteVelUiState(),
    )

    fun onAction(action: RenteVelAction) {
        when (action) {
            RenteVelAction.OnPrintRenteVelClicked -> printRenteVel()
            RenteVelAction.OnErrorDismissed -> failureDialogDisplayed.value = false
        }
    }

    private fun printRenteVel() {
        scope.launch {
            // Set before any suspension so progress shows at once. The finally block clears it on
            // success, error and cancellation alike.
            printingState.value = true

            try {
                // A missing bill is logged and then fails the print
                val session = checkNotNull(billIdSource.getSession().first()) {
                    errorLogger.value.invoke { LogEvent.MessageEvent.WarningMessageEvent("Bill ID is null") }
                }
                val result = printBillUseCase.createRenteVel(session)
                // Only an Error result raises the dialog; any other result leaves the state
                // unchanged.
                if (result is CreateRenteVelUseCase.Result.Error) {
                    failureDialogDisplayed.value = true
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                failureDialogDisplayed.value = true
            } finally {
                printingState.value = false
            }
        }
    }
}
