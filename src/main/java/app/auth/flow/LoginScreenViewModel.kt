/*
 * Keeps the login screen's state in separate mutable flows: step, input error, scan progress, info
 * message and close dialog. These are merged with the cashier list into one LoginState through
 * ScreenStateMapper. onAction is the only entry from the UI. Login and scan actions start
 * coroutines in viewModelScope, while back and dialog actions write the flows directly. uiState is
 * shared eagerly from a default LoginState, so the screen has a value before every source has
 * emitted.
 */
package app.auth.flow

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.auth.state.ActionState
import app.auth.state.LoginState
import app.auth.state.UiState
import app.events.EventSink
import app.viewmodel.SettingsViewModelDelegate
import auth3.ScanLoginEffects
import codelists.users.PersonLookup
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import scan.OneTimeSettings
import sk.aldatra.kit.feature.auth.presentation.AuthAction
import sk.aldatra.kit.feature.auth.presentation.AuthDialogAction
import sk.aldatra.kit.feature.auth.presentation.AuthRoute
import ui.infomessage.InfoMessageUiState

/**
 * The login screen: a personal number first, then the password of a cashier that has one, typed
 * or scanned. A successful login navigates to the route's after-login destination.
 */
class LoginScreenViewModel internal constructor(
    savedStateHandle: SavedStateHandle,
    internal val authRepository: SettingsViewModelDelegate,
    internal val navigator: EventSink,
    internal val effects: ScanLoginEffects,
    personLookup: PersonLookup,
) : ViewModel() {
    internal val logger = LoginScreenLogTag()

    /**
     * Read from the navigation arguments held in the saved state handle.
     */
    internal val route: AuthRoute.Login = savedStateHandle.toRoute<AuthRoute.Login>()

    /** The login step: personal number entry, or password entry for one cashier. */
    internal val resultState = MutableStateFlow<ActionState>(ActionState.MessageStatus(null))

    internal val inputErrorState = MutableStateFlow<UiState?>(null)

    internal val sideEffectState = MutableStateFlow<OneTimeSettings>(OneTimeSettings.Pending)

    internal val infoMessageState = MutableStateFlow<InfoMessageUiState?>(null)

    private val closeAppDialogState = MutableStateFlow(false)

    private val mapper = ScreenStateMapper()

    /**
     * Six sources are more than the typed combine overloads take, so three are first joined into a
     * Triple and destructured below. Nothing reaches the mapper until every source has emitted at
     * least once.
     */
    val uiState: StateFlow<LoginState> = combine(
        combine(
            inputErrorState,
            MappedListFlow(personLookup.createSession()),
            SuccessStateFlow(sideEffectState),
        ) { error, contacts, scanning -> Triple(error, contacts, scanning) },
        infoMessageState,
        resultState,
        closeAppDialogState,
    ) { (error, contacts, scanning), infoMessage, action, closeAppDialog ->
        mapper.map(error, contacts, scanning, infoMessage, action, closeAppDialog)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, LoginState())

    fun onAction(action: AuthAction) {
        when (action) {
            AuthAction.Scan -> viewModelScope.launch { onScanCoroutine() }

            is PasswordLoginAction -> viewModelScope.launch {
                onLoginWithPasswordCoroutine(action.personalNumber, action.password)
            }

            is PersonalNumberLoginAction -> viewModelScope.launch {
                onLoginWithoutPasswordCoroutine(action.personalNumber)
            }

            AuthAction.Back -> when (val value = resultState.value) {
                // Step back from the password entry to the personal number entry.
                is ActionState.ErrorStatus -> {
                    // Keeps the cashier's personal number so the number entry is prefilled. Also
                    // clears the password error so it does not show on the previous step.
                    resultState.value = ActionState.MessageStatus(value.account.personalNumber)
                    inputErrorState.value = null
                }
                // Back at the personal number step asks whether to close the app.
                is ActionState.MessageStatus -> closeAppDialogState.value = true
            }

            is AuthAction.InfoMessageResult -> infoMessageState.value = null

            is AuthDialogAction -> {
                // Hidden for both answers, before any close starts.
                closeAppDialogState.value = false
                // Cancel only hides the dialog; Confirm also closes the app.
                if (action == AuthDialogAction.Confirm) {
                    viewModelScope.launch { onCloseAppDialogCoroutine() }
                }
            }
        }
    }
}
