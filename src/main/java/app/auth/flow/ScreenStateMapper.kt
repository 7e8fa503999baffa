package app.auth.flow

import app.auth.state.ActionState
import app.auth.state.LoginState
import app.auth.state.UiState
import ui.infomessage.InfoMessageUiState

/**
 * Combines all UI components into a single LoginState for rendering.
 *
 * [map] composes all provided UI elements into a single LoginState data object.
 */
class ScreenStateMapper {
    /**
     * Each argument is copied into the field of the same name; nothing is filtered, defaulted or
     * combined, so callers decide every value.
     */
    suspend fun map(
        uiState: UiState?,
        contacts: List<ContactItem>,
        successPayRegistration: Boolean,
        infoMessage: InfoMessageUiState?,
        action: ActionState,
        isManualEntryEnabled: Boolean
    ) = LoginState(
        uiState = uiState,
        contacts = contacts,
        successPayRegistration = successPayRegistration,
        infoMessage = infoMessage,
        action = action,
        isManualEntryEnabled = isManualEntryEnabled
    )
}
