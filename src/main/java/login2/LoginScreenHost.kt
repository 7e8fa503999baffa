/*
 * Shows the login screen as one LoginForm on a Surface with the theme background and turns each
 * form callback into an AuthAction sent to presenter. The form reads action, personalNumber and
 * uiState from state, so its input only shows once the caller passes a new LoginState.
 */
package login2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.auth.credential.LoginForm
import app.auth.flow.PasswordLoginAction
import app.auth.flow.PersonalNumberLoginAction
import app.auth.state.LoginState
import app.dimens.LocalExtendedColors
import sk.aldatra.kit.feature.auth.presentation.AuthAction

/**
 * The caller's modifier sizes the Surface, while the form inside always fills its width.
 */
@Composable
fun renderLoginScreen(
    state: LoginState,
    presenter: (AuthAction) -> Unit,
    modifier: Modifier
) {
    Surface(
        modifier = modifier,
        color = LocalExtendedColors.current.material.background
    ) {
        // No password is held in state, so the form passes it only with the login callback.
        LoginForm(
            action = state.action,
            personalNumber = state.personalNumber,
            uiState = state.uiState,
            onPersonalNumberChange = { income ->
                presenter(
                    PersonalNumberLoginAction(
                        personalNumber = income
                    )
                )
            },
            onLoginClick = { personalNumber, password ->
                presenter(
                    PasswordLoginAction(
                        personalNumber = personalNumber,
                        password = password
                    )
                )
            },
            onRegisterClick = {
                presenter(AuthAction.Scan)
            },
            modifier = Modifier.fillMaxWidth()
        )
    }
}
