/*
 * Makes sure the session is logged in with a fixed personal number: a matching login is reused,
 * and any other login is reset before logging in again.
 */
package auth.login

import app.viewmodel.SettingsViewModelDelegate
import login.LoginState
import login.LoginStep

private const val DEFAULT_PERSONAL_NUMBER = "100"

internal class LoginWithDefaultPersonalNumberUseCase(
    private val authService: SettingsViewModelDelegate,
) {
    suspend operator fun invoke(): Boolean {
        val state = authService.state.value
        if (state is LoginState.LoggedIn) {
            if (state.personalNumber == DEFAULT_PERSONAL_NUMBER) return true
            else authService.reset()
        }
        // The result is true only when the login step ends in Success.
        return authService.updateLantaZo(DEFAULT_PERSONAL_NUMBER) is LoginStep.Success
    }
}
