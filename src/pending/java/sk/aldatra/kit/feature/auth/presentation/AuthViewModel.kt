/*
 * Drives the login screen by holding five mutable state flows and merging them with a mapped
 * PersonLookup session list into one LoginState flow through ScreenStateMapper. onAction is the
 * entry point for UI events. Scan and login actions run as coroutines in viewModelScope and hand
 * off to ScanLoginEffects and the settings delegate. Back, message and dialog actions edit the
 * local flows directly, and the combined uiState picks up each change. Confirming the dialog asks
 * the navigator to close the app.
 */
package sk.aldatra.kit.feature.auth.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import flowext.combine6Flows
import flows.toStateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger
import app.auth.flow.MappedListFlow
import app.auth.flow.PasswordLoginAction
import app.auth.flow.PersonalNumberLoginAction
import app.auth.flow.ScreenStateMapper
import app.auth.flow.SuccessStateFlow
import navigation.NavDestination
import app.navigation2.NavigatorForwarder
import codelists.users.PersonLookup
import app.viewmodel.SettingsViewModelDelegate
import auth3.ScanLoginEffects
import scan.OneTimeSettings
import state.ActionState
import state.LoginState
import state.MessageStatus

class AuthViewModel(
    savedStateHandle: SavedStateHandle,
    private val authRepository: SettingsViewModelDelegate,
    private val navigator: NavigatorForwarder,
    private val scanLoginEffects: ScanLoginEffects,
    personLookup: PersonLookup,
) : ViewModel() {
    private val logger by lazy { Logger("AuthViewModel") }

    /**
     * Decodes the Login route from the navigation arguments held in savedStateHandle, so this
     * ViewModel expects to be created for an AuthRoute.Login destination.
     */
    private val screenArgs = savedStateHandle.toRoute<AuthRoute.Login>()

    /**
     * Starts on the personal-number step with no source. Back turns a PasswordEntry value back
     * into this form.
     */
    private val personalNumberState = MutableStateFlow<ActionState>(
        ActionState.MessageStatus(
            source = null
        )
    )

    /**
     * Cleared on Back from password entry, so no after-login destination is kept once the user
     * steps back.
     */
    private val afterLoginNavigationState = MutableStateFlow<NavDestination.PopTo?>(
        value = null
    )

    private val dialogMessageState = MutableStateFlow(OneTimeSettings.Pending)

    /**
     * Reset to null by any InfoMessageResult, whatever its result value.
     */
    private val infoMessageState = MutableStateFlow<MessageStatus.MessageSource?>(
        value = null
    )

    /**
     * Raised by Back on the personal-number step and lowered again by either dialog action.
     */
    private val passwordStatusState = MutableStateFlow(value = false)

    /**
     * Whenever any of the six inputs emits, ScreenStateMapper runs again over the latest values.
     * The session list starts as emptyList() and the combined state starts as LoginState().
     */
    val uiState: StateFlow<LoginState> =
        combine6Flows(
            afterLoginNavigationState,
            MappedListFlow(personLookup.createSession()).toStateFlow(viewModelScope, emptyList()),
            SuccessStateFlow(dialogMessageState),
            infoMessageState,
            personalNumberState,
            passwordStatusState,
            ScreenStateMapper()
        ).toStateFlow(viewModelScope, LoginState())

    fun onAction(action: AuthAction) {
        when (action) {
            // Scan and login work runs in viewModelScope, so it is cancelled when the ViewModel is
            // cleared.
            AuthAction.Scan -> {
                viewModelScope.launch {
                    scanLoginEffects.onScan()
                }
            }

            is PasswordLoginAction -> {
                viewModelScope.launch {
                    // flowScope is this launch's own scope, so work the delegate starts in it runs
                    // as children of the launched job.
                    authRepository.onLoginWithPassword(
                        flowScope = this,
                        personalNumber = action.personalNumber,
                        password = action.password
                    )
                }
            }

            is PersonalNumberLoginAction -> {
                viewModelScope.launch {
                    authRepository.onLoginWithoutPassword(
                        personalNumber = action.personalNumber,
                        flowScope = this
                    )
                }
            }

            AuthAction.Back -> {
                // Back acts by step. From PasswordEntry it returns to MessageStatus carrying the
                // same personal number and drops pending navigation. From MessageStatus it raises
                // passwordStatusState. Any other state is left unchanged.
                val value = personalNumberState.value
                if (value is ActionState.PasswordEntry) {
                    // Step back from the password entry to the personal number entry.
                    personalNumberState.value = ActionState.MessageStatus(value.login.personalNumber)
                    afterLoginNavigationState.value = null
                } else if (value is ActionState.MessageStatus) {
                    passwordStatusState.update { true }
                }
            }

            is AuthAction.InfoMessageResult -> infoMessageState.value = null

            is AuthDialogAction -> {
                // Only Confirm goes on to ask the navigator to close the app; Cancel just lowers
                // the flag.
                passwordStatusState.update { false }
                if (action == AuthDialogAction.Confirm) {
                    viewModelScope.launch {
                        navigator.closeApp()
                    }
                }
            }
        }
    }
}
