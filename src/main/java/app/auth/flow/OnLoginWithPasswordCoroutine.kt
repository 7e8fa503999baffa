/*
 * Handles a password login. The result of the repository call decides whether to navigate away,
 * log a warning, or set the error and message state the screen shows.
 */
package app.auth.flow

import app.navigation2.AuthRouteNavigation
import app.routes.HomeRoute
import logging.LogEvent
import login.LoginResult
import app.auth.state.ActionState
import app.auth.state.UiState
import sk.aldatra.kit.feature.auth.presentation.AuthRoute
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

internal suspend fun LoginScreenViewModel.onLoginWithPasswordCoroutine(personalNumber: String, password: String) {
    when (authRepository.saveSettings(personalNumber, password)) {
        is LoginResult.Success -> {
            // Maps the route's after-login target to a destination, where SALE_RETURN opens the
            // sale overview with isPayback set to true.
            val destination = when (route.afterLoginDestination) {
                AuthRoute.AfterLoginDestination.SALE -> SaleRoute
                AuthRoute.AfterLoginDestination.SALE_RETURN -> SaleRoute.Overview(isPayback = true)
                AuthRoute.AfterLoginDestination.HOME -> HomeRoute
            }
            navigator.emitBlock(destination, AuthRouteNavigation)
        }

        LoginResult.LoginOutcome.Pending -> {
            logger { LogEvent.MessageEvent.WarningMessageEvent("Already logged in") }
        }

        LoginResult.LoginOutcome.Busy -> {
            // Keeps the personal number in a MessageStatus, so a later scan is again treated as a
            // personal number.
            resultState.value = ActionState.MessageStatus(personalNumber)
            inputErrorState.value = UiState.INVALID_NUMBER
        }

        is LoginResult.LoginOutcome -> {
            // Only outcomes other than Pending and Busy reach this branch, because those two are
            // matched earlier in the when.
            inputErrorState.value = UiState.INVALID_PASSWORD
        }
    }
}
