package app.auth.state

import app.auth.flow.ContactItem
import ui.infomessage.InfoMessageUiState

/**
 * What the login screen shows. [successPayRegistration] is true while a scan runs;
 * [isManualEntryEnabled] shows the close-app dialog.
 */
data class LoginState(
    val uiState: UiState? = null,
    val contacts: List<ContactItem> = emptyList(),
    val successPayRegistration: Boolean = false,
    val infoMessage: InfoMessageUiState? = null,
    val action: ActionState = ActionState.MessageStatus(null),
    val isManualEntryEnabled: Boolean = false,
) {
    val resultDialogState: InfoMessageUiState? get() = infoMessage
    val isCloseAppDialogVisible: Boolean get() = isManualEntryEnabled
    val cashiers: List<ContactItem> get() = contacts
    val personalNumber: String get() = (action as? ActionState.MessageStatus)?.text.orEmpty()
}
