/*
 * Handles a login with only a personal number. It checks the number locally first, then branches
 * on the updateLantaZo result to navigate, log a warning, or prepare a password step.
 */
package app.auth.flow

import app.navigation2.AuthRouteNavigation
import app.routes.HomeRoute
import logging.LogEvent
import login.Cancelled
import login.Failed
import login.LoginStep
import login.PasswordRequired
import app.auth.state.ActionState
import app.auth.state.UiState
import sk.aldatra.kit.feature.auth.presentation.AuthRoute
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

internal suspend fun LoginScreenViewModel.onLoginWithoutPasswordCoroutine(personalNumber: String) {
    // A blank number, such as an empty string or one of only spaces, never reaches the repository.
    if (personalNumber.isBlank()) {
        inputErrorState.value = UiState.ENTER_NUMBER
        return
    }
    when (val result = authRepository.updateLantaZo(personalNumber)) {
        Failed -> {
            inputErrorState.value = UiState.INVALID_NUMBER
            // A MessageStatus with a null value keeps later scans on this no-password path.
            resultState.value = ActionState.MessageStatus(null)
        }

        Cancelled -> {
            logger { LogEvent.MessageEvent.WarningMessageEvent("Already logged in") }
        }

        is LoginStep.Success -> {
            val destination = when (route.afterLoginDestination) {
                AuthRoute.AfterLoginDestination.SALE -> SaleRoute
                AuthRoute.AfterLoginDestination.SALE_RETURN -> SaleRoute.Overview(isPayback = true)
                AuthRoute.AfterLoginDestination.HOME -> HomeRoute
            }
            navigator.emitBlock(destination, AuthRouteNavigation)
        }

        is PasswordRequired -> {
            // Clears any earlier input error. The contact stored in ErrorStatus is what a later
            // scan reads to log in with a password.
            inputErrorState.value = null
            resultState.value = ActionState.ErrorStatus(ContactItem(name = result.name, personalNumber = result.personalNumber))
        }
    }
}
