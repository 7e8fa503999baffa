/*
 * Shows a two-pane login: a cashier list in the first pane and, in the second, a LoginForm wired
 * the same way as in renderLoginScreen. Both panes read the same LoginState and send AuthActions
 * through presenter. A cashier click and typing in the form both send PersonalNumberLoginAction,
 * so each can change the personal number the form shows.
 */
package login2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.auth.credential.LoginForm
import app.auth.flow.ContactItem
import app.auth.flow.PasswordLoginAction
import app.auth.flow.PersonalNumberLoginAction
import app.auth.state.ActionState
import app.auth.state.LoginState
import app.cashier2.CashierList
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import sk.aldatra.kit.feature.auth.presentation.AuthAction

@Composable
fun renderLoginLayout(
    state: LoginState,
    presenter: (AuthAction) -> Unit,
    modifier: Modifier
) {
    // Panes are spaced by the theme's small spacing and aligned to the top, so a shorter pane does
    // not stretch to the other's height.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
        verticalAlignment = Alignment.Top,
    ) {
        // The weights 0.61 and 0.39 add up to 1 and split the width left after spacing: if a 1000
        // dp row used 8 dp spacing, the panes would get about 605 and 387 dp.
        Surface(
            modifier = Modifier.weight(0.61f),
            color = LocalExtendedColors.current.material.surface
        ) {
            // The highlighted cashier comes from the action state: the message text for
            // MessageStatus, or the failed account's personal number for ErrorStatus. Because this
            // when is an expression, it must cover each ActionState case, so a new case needs a
            // branch here.
            val status = when (val action = state.action) {
                is ActionState.MessageStatus -> action.text
                is ActionState.ErrorStatus -> action.account.personalNumber
            }
            // A cashier click enters that cashier's personal number. Whatever it changes comes
            // back through state.
            CashierList(
                cashierList = state.cashiers,
                selectedCashier = status,
                onCashierClick = { cashier ->
                    presenter(PersonalNumberLoginAction((cashier as ContactItem).personalNumber))
                },
                modifier = Modifier.fillMaxWidth()
            )
        }
        // This form's callbacks match renderLoginScreen's, so changes to one should be made to
        // both.
        Surface(
            modifier = Modifier.weight(0.39f),
            color = LocalExtendedColors.current.material.background
        ) {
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
}
