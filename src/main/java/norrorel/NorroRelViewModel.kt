/*
 * Drives the daily closure. Confirming first checks the fiscal module when the country config
 * enables fiscalization, then runs withdrawals and the local closure. Afterwards it either offers
 * the closed day for printing or checks the offline fiscal documents, depending on the auto-sync
 * setting. Four local MutableStateFlows and three flows from the offline-documents delegate are
 * combined into one NorroRelComponentUiState. Interface delegation makes the injected delegate's
 * members members of this class too.
 */
package norrorel

import closure.data.repository.ClosureRepositoryImpl
import closure.usecase.PrintClosureDependencies
import closure.usecase.WithdrawalsClosureDependencies
import closure.usecase.SalesSummaryCalculator
import app.presentation.viewmodel.OfflineFiscalDocumentsVmDelegate
import app.zendania.CountryConfigMapper
import app.settings4.SettingsStore
import app.flow.onResult
import app.coroutines.combine
import app.provider.articles.featuresOf
import app.compose.stateInWhileSubscribed
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fiscal.CheckFiscalModuleStateUseCase
import fiscal.CheckFiscalModuleStateUseCase.FiscalModuleState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.closure.printing.ReceiptPrinter
import logging.LogEventHandler
import ui.closure.PrintDialogState
import ui.error.ErrorMessage
import ui.resources.StringResource
import logging.LogEvent

class NorroRelViewModel(
    internal val closureRepository: ClosureRepositoryImpl,
    private val closureDependencies: WithdrawalsClosureDependencies,
    internal val salesSummaryCalculator: SalesSummaryCalculator,
    internal val receiptPrinter: ReceiptPrinter,
    internal val printClosureDependencies: PrintClosureDependencies,
    private val remoteSettingsRepository: SettingsStore,
    private val offlineFiscalDocumentsVmDelegate: OfflineFiscalDocumentsVmDelegate,
    private val fiscalDeviceCheck: CheckFiscalModuleStateUseCase,
    private val countryConfigMapper: CountryConfigMapper,
    vmScope: CoroutineScope
) : ViewModel(vmScope), OfflineFiscalDocumentsVmDelegate by offlineFiscalDocumentsVmDelegate {
    /**
     * lazy creates the handler on first use. In this class, that first use is the failure branch
     * of createNorroRel.
     */
    internal val logger by lazy { LogEventHandler("NorroRelViewModel") }

    /**
     * Private, so code outside this class changes it only through setShowNorroRelQuestionDialog.
     */
    private val isConfirmDialogVisible = MutableStateFlow(false)
    internal val closureDialogState = MutableStateFlow<PrintDialogState?>(null)
    internal val isLoadingState = MutableStateFlow(false)
    internal val errorMessageState = MutableStateFlow<ErrorMessage?>(null)

    /**
     * Only PrintClosure starts a coroutine here. The other actions update a flow directly or hand
     * off to another method.
     */
    fun onAction(action: NorroRelScreenAction) {
        when (action) {
            is NorroRelScreenAction.CancelClosure -> {
                // Clearing the state removes the print dialog. The offline documents are then
                // checked, the same step that follows a closure with printing.
                closureDialogState.value = null
                checkOfflineFiscalDocumentsCount(false)
            }
            is DismissNorroRelQuestionDialog -> isConfirmDialogVisible.value = false
            is ConfirmNorroRel -> onNorroRelConfirmDialog()
            is DismissErrorMessage -> errorMessageState.value = null
            is SendOfflineFiscalDocuments -> onSendOfflineFiscalDocumentsConfirm()
            is DismissSendOfflineFiscalDocumentsDialog -> cancelSendOfflineFiscalDocuments()
            is NorroRelScreenAction.InfoMessageResult -> closeOfflineFiscalDocumentsInfoMessage()
            is NorroRelScreenAction.PrintClosure -> viewModelScope.launch {
                isConfirmDialogVisible.value = false
                printClosure()
            }
        }
    }

    /**
     * A change in any of the seven flows yields a new state. Loading is true if either flag is
     * set; for example, false and true give true. The all-default initial state means nothing
     * shows before the first combined value.
     */
    val uiStateFlow = combine(
        isLoadingState,
        isConfirmDialogVisible,
        closureDialogState,
        errorMessageState,
        offlineFiscalDocumentsVmDelegate.infoMessage,
        offlineFiscalDocumentsVmDelegate.dialogState,
        offlineFiscalDocumentsVmDelegate.loading,
    ) { isLoading, showNorroRelQuestionDialog, closureDialogUiState, errorMessage, infoMessageUiState,
        sendOfflineFiscalDocumentsDialogState, isSending ->
        NorroRelComponentUiState(
            isLoading = isLoading || isSending,
            showNorroRelQuestionDialog = showNorroRelQuestionDialog,
            closureDialogUiState = closureDialogUiState,
            errorMessage = errorMessage,
            infoMessageUiState = infoMessageUiState,
            sendOfflineFiscalDocumentsDialogState = sendOfflineFiscalDocumentsDialogState
        )
    }.stateInWhileSubscribed(viewModelScope, NorroRelComponentUiState())

    /**
     * Launched as a new coroutine from createNorroRel's success branch.
     */
    private suspend fun closeAndSend() {
        setShowNorroRelQuestionDialog(false)
        showLastClosedNorroRelDialog()
    }

    private suspend fun createNorroRel() {
        // Receipts are printed during the closure only when auto sync is off; for example, auto
        // sync on gives printReceipt false.
        val printReceipt = !remoteSettingsRepository.isAutoSyncEnabled()
        closureDependencies.doWithdrawalsAndLocalNorroRel(printReceipt).onResult(
            {
                // isLoadingState is reset on success and on failure; the failure branch also logs.
                isLoadingState.value = false
                // Without printing, the question dialog is hidden and the closed day is offered
                // for printing. With printing, the offline documents are checked instead.
                if (!printReceipt) viewModelScope.launch { closeAndSend() }
                else checkOfflineFiscalDocumentsCount(false)
            },
            { error ->
                isLoadingState.value = false
                // The failure is only logged; errorMessageState stays unchanged.
                logger.log { LogEvent.MessageEvent.ErrorMessageEvent("Daily closure failed: $error") }
            }
        )
    }

    /**
     * Reached from ConfirmNorroRel. The question dialog closes at once. Loading is set inside the
     * coroutine before the config read and device query, so it covers both.
     */
    fun onNorroRelConfirmDialog() {
        isConfirmDialogVisible.value = false
        viewModelScope.launch {
            isLoadingState.value = true

            // The fiscal device is only checked when the country config enables fiscalization
            val config = countryConfigMapper.toSettings().firstOrNull()
            // A null config, as firstOrNull gives on an empty flow, skips the device check and
            // goes straight to the closure.
            if (config != null && config.featuresOf().isEnabled) {
                // Ready when the module answers and is not blocked; warnings do not stop a closure.
                val fiscalDeviceReady = fiscalDeviceCheck().let {
                    // For example, a FiscalWarningState counts as ready, while any other state
                    // apart from Ok blocks the closure.
                    it == FiscalModuleState.Ok || it is FiscalModuleState.FiscalWarningState
                }

                if (!fiscalDeviceReady) {
                    // Cleared here because this early return bypasses createNorroRel, which would
                    // otherwise reset it.
                    isLoadingState.value = false
                    // 2131755327 is a string resource id
                    errorMessageState.update { ErrorMessage(StringResource(resId = 2131755327)) }
                    return@launch
                }
            }

            // Runs in the same coroutine, so it starts only after the check passes or is skipped.
            createNorroRel()
        }
    }

    /**
     * Internal setter for the private flag; closeAndSend calls it with false.
     */
    internal fun setShowNorroRelQuestionDialog(visible: Boolean) {
        isConfirmDialogVisible.value = visible
    }
}
