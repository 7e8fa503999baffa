package app.auth.flow

import account.ContactItem
import app.navigation2.AuthRouteNavigation
import app.routes.HomeRoute
import logging.LogEvent
import loginresult.AlreadyLoggedIn
import loginresult.LoginFailed
import login.LoginStep
import login.PasswordRequired
import loginstate.ActionState
import loginstate.UiState
import sk.aldatra.kit.feature.auth.presentation.AuthRoute
import sk.aldatra.kit.feature.auth.presentation.LoginScreenViewModel
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

internal suspend fun LoginScreenViewModel.onLoginWithoutPasswordCoroutine(personalNumber: String) {
    // Blank input, whitespace only included, stops here without calling the repository.
    if (personalNumber.isBlank()) {
        inputErrorState.value = UiState.ENTER_NUMBER
        return
    }
    when (val result = authRepository.updateLantaZo(personalNumber)) {
        is LoginFailed -> {
            inputErrorState.value = UiState.INVALID_NUMBER
            // Null number: unlike the password path, the rejected entry is not kept.
            resultState.value = ActionState.MessageStatus(null)
        }

        // Only a warning is logged; state stays unchanged.
        AlreadyLoggedIn -> {
            logger { LogEvent.Message.WarningMessageEvent("Already logged in") }
        }

        is LoginStep.LoginSucceeded -> {
            val destination = when (route.afterLoginDestination) {
                AuthRoute.AfterLoginDestination.SALE -> SaleRoute
                AuthRoute.AfterLoginDestination.SALE_RETURN -> SaleRoute.Overview(isPayback = true)
                AuthRoute.AfterLoginDestination.HOME -> HomeRoute
            }
            deviceInfo.navigator.navigate(destination, AuthRouteNavigation)
        }

        is PasswordRequired -> {
            // Clearing the error and storing the contact makes the next scan log in with that
            // contact's password.
            inputErrorState.value = null
            resultState.value = ActionState.ErrorStatus(ContactItem(result.personalNumber, result.name))
        }
    }
}
