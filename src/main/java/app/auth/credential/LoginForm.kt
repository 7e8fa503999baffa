package app.auth.credential

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.auth.state.ActionState
import app.auth.state.UiState

/**
 * The login entry for the current step: the personal number first, then the password of the
 * chosen cashier. [onRegisterClick] starts a scan of the cashier's card.
 */
@Composable
fun LoginForm(
    action: ActionState,
    personalNumber: String,
    onPersonalNumberChange: (String) -> Unit,
    onLoginClick: (personalNumber: String, password: String) -> Unit,
    onRegisterClick: () -> Unit,
    modifier: Modifier = Modifier,
    uiState: UiState? = null,
) {
    when (action) {
        is ActionState.MessageStatus -> CredentialInput(
            text = personalNumber,
            uiState = uiState,
            onLogin = onPersonalNumberChange,
            onScan = onRegisterClick,
            modifier = modifier,
        )

        is ActionState.ErrorStatus -> CredentialLoginScreen(
            contactItem = action.account,
            uiState = uiState,
            showScanButton = true,
            onLogin = { password, number -> onLoginClick(number, password) },
            onScan = onRegisterClick,
            modifier = modifier,
        )
    }
}
