package app.presentation.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import ui.error.ErrorVisibility
import ui.infomessage.InfoMessageUiState

/**
 * Delegate interface for offline fiscal document management.
 *
 * Responsibilities:
 * - Exposes the count of pending offline fiscal documents.
 * - Manages loading state and info message display.
 * - Handles user confirmation workflow for sending offline documents.
 * - Coordinates with use cases to check the fiscal module state and send the documents.
 */
interface OfflineFiscalDocumentsVmDelegate {
    // State Flows
    /** Emits the current count of offline fiscal documents. */
    val offlineCount: Flow<Int?>

    /** Emits true while a check or send operation is in progress, false otherwise. */
    val loading: StateFlow<Boolean>

    /** Current visibility state of the offline documents dialog. */
    val dialogState: StateFlow<ErrorVisibility>

    /** Information message to display to the user, such as success or failure feedback. */
    val infoMessage: StateFlow<InfoMessageUiState?>

    /**
     * Triggers a validation check to prepare for sending offline documents.
     *
     * This involves:
     * 1. Checking the fiscal module state
     * 2. Checking for offline documents in the queue
     * 3. Opening the confirmation dialog if documents exist, or showing an empty message if none
     *
     * @param showEmptyMessage if true, shows a success message when there are no offline documents. if false,silently does nothing when offline documents queue is empty.
     */
    fun checkOfflineFiscalDocumentsCount(showEmptyMessage:Boolean)

    /**
     * Executes the send operation for offline fiscal documents.
     *
     * Called when the user confirms they want to send all queued offline documents.
     * Displays success or failure feedback via the info message.
     */
    fun onSendOfflineFiscalDocumentsConfirm()

    /**
     * Cancels and closes the confirmation dialog without sending documents.
     *
     * Called when the user explicitly dismisses the dialog without confirming the send operation.
     */
    fun cancelSendOfflineFiscalDocuments()

    /**
     * Clears the info message and, after a successful send, checks the fiscal module state again.
     *
     * Called after the user acknowledges the info message.
     */
    fun closeOfflineFiscalDocumentsInfoMessage()
}
