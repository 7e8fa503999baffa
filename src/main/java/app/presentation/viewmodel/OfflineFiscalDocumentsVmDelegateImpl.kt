package app.presentation.viewmodel

import app.R
import app.nativeprotocol.client.OfflineFiscalDocumentsStore
import logging.LogEvent
import logging.LogEventHandler
import fiscal.CheckFiscalModuleStateUseCase
import fiscal.SendOfflineFiscalDocumentsUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.common.ActionVariant
import ui.error.ErrorVisibility
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource

class OfflineFiscalDocumentsVmDelegateImpl(
    private val viewModelScope: CoroutineScope,
    private val sendUseCase: CheckFiscalModuleStateUseCase,
    private val confirmUseCase: SendOfflineFiscalDocumentsUseCase,
    private val repository: OfflineFiscalDocumentsStore,
) : OfflineFiscalDocumentsVmDelegate {

    // Set after a successful send, consumed when the info message is closed
    private var sendRequested = false
    // Logger for offline fiscal documents operations
    private val logger by lazy { LogEventHandler("OfflineFiscalDocumentsVmDelegate") }

    private val loadingState = MutableStateFlow(false)
    private val infoMessageState = MutableStateFlow<InfoMessageUiState?>(null)
    private val dialogStateFlow = MutableStateFlow<ErrorVisibility>(ErrorVisibility.Hidden)

    /**
     * Exposed straight from the store, so the UI sees every change to the count.
     */
    @Suppress("UNCHECKED_CAST")
    override val offlineCount = repository.countKey as Flow<Int?>
    override val loading = loadingState
    override val dialogState = dialogStateFlow
    override val infoMessage = infoMessageState

    override fun closeOfflineFiscalDocumentsInfoMessage() {
        infoMessageState.update { null }
        // After a successful send, check the fiscal module state again
        if (sendRequested) {
            // Reset before launching, so closing the message again does not repeat the check.
            sendRequested = false
            viewModelScope.launch {
                sendUseCase()
            }
        }
    }

    override fun cancelSendOfflineFiscalDocuments() {
        logger {
            LogEvent.MessageEvent.WarningMessageEvent(
                message = "Send offline fiscal documents dialog cancelled."
            )
        }
        dialogStateFlow.update { ErrorVisibility.Hidden }
    }

    override fun checkOfflineFiscalDocumentsCount(showEmptyMessage: Boolean) {
        viewModelScope.launch {
            // Check the fiscal module state
            loadingState.update { true }
            // loading stays true only while the state check runs, not while the count is read.
            sendUseCase()
            loadingState.update { false }
            // Check if there are offline documents queued
            val offlineCount = repository.countKey.first() as Int?

            // A null or zero count is treated as empty; a count of 3 opens the dialog with count =
            // 3.
            if (offlineCount != null && offlineCount > 0) {
                // Documents exist, show confirmation dialog
                dialogStateFlow.update { ErrorVisibility.Visible(count = offlineCount) }
            } else if (showEmptyMessage) {
                // No documents to send, show success message
                infoMessageState.update {
                    InfoMessageUiState(
                        type = ActionVariant.SuccessVariant,
                        message = StringResource(null, R.string.no_offline_fiscal_documents_to_sent)
                    )
                }
            }
        }
    }

    override fun onSendOfflineFiscalDocumentsConfirm() {
        logger {
            LogEvent.MessageEvent.WarningMessageEvent(
                message = "Send offline fiscal documents dialog confirmed."
            )
        }
        // Hidden before the send starts, so the dialog is not left open while loading is shown.
        dialogStateFlow.update { ErrorVisibility.Hidden }
        viewModelScope.launch {
            // Attempt to send offline documents
            loadingState.update { true }
            // loading is true for the whole send; the message shown depends only on this result.
            val isSent = confirmUseCase()
            loadingState.update { false }

            if (isSent) {
                // Sent; the fiscal module state is checked again once the info message is closed
                sendRequested = true
                infoMessageState.update {
                    InfoMessageUiState(
                        type = ActionVariant.SuccessVariant,
                        message = StringResource(null, R.string.offline_fiscal_document_sent_queued)
                    )
                }
            } else {
                // Sending failed
                infoMessageState.update {
                    InfoMessageUiState(
                        type = ActionVariant.ProgressVariant.DefaultProgressVariant,
                        message = StringResource(null, R.string.offline_fiscal_document_send_failed)
                    )
                }
            }
        }
    }
}
