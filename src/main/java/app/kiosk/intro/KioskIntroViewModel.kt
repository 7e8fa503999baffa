/*
 * Holds the intro screen's state and navigation. A loading flag, the synchronized logo and an
 * error are combined into one UI state. Each resume triggers logo synchronization. User actions
 * launch coroutines that clear the error, set a language override, or navigate: first to the PIN
 * destination, then to device info once the PIN is accepted.
 */
package app.kiosk.intro

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.compose.stateInWhileSubscribed
import app.navigation2.IntroNavigatorForwarder
import app.kiosk.logo.KioskLogoSynchronizer
import common.model.Language
import dagger.hilt.android.lifecycle.HiltViewModel
import device.GetCurrentLanguageUseCaseHolder
import fiscal.CheckFiscalModuleStateUseCase
import fiscal.CheckFrStatUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import language.override.LanguageOverrideFlowSource
import language.override.SetLanguageOverrideTagAction
import android.net.Uri
import kotlinx.coroutines.flow.Flow
import sk.aldatra.kit.feature.intro.IntroRoute as KioskIntroRoute

@HiltViewModel
class KioskIntroViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val kioskConfig: GetCurrentLanguageUseCaseHolder,
    val navigator: IntroNavigatorForwarder,
    private val languageUseCase: LanguageOverrideFlowSource,
    private val deviceInfoUseCase: KioskLogoSynchronizer,
    val sessionProvider: CheckFiscalModuleStateUseCase,
    val eventBus: CheckFrStatUseCase
) : ViewModel(), DefaultLifecycleObserver {

    val loadingState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Read once, at construction, from the saved state's typed KioskIntro route.
     */
    val routeArg: KioskIntroRoute.NextDestination =
        savedStateHandle.toRoute<KioskIntroRoute.KioskIntro>().nextDestination

    val errorState: MutableStateFlow<ErrorType?> = MutableStateFlow(null)

    /**
     * The constructor reference takes the flows positionally, so their order must match isLoading,
     * logo, errorType. Combine emits only after every source has emitted, and the empty initial
     * state shows until then.
     */
    val uiState: StateFlow<KioskIntroUiState> = combine(
        loadingState, deviceInfoUseCase.logoMapper as Flow<Uri?>, errorState,
        ::KioskIntroUiState
    ).stateInWhileSubscribed(scope = viewModelScope, initialValue = KioskIntroUiState())

    override fun onCreate(owner: LifecycleOwner) = Unit

    /**
     * Runs on every resume in viewModelScope, so a sync still in flight is cancelled when the view
     * model is cleared.
     */
    override fun onResume(owner: LifecycleOwner) {
        viewModelScope.launch {
            deviceInfoUseCase.synchronize()
        }
    }

    fun onCancelErrorDialog() {
        // Setting null clears errorType in uiState.
        viewModelScope.launch { errorState.update { null } }
    }

    fun onChangeLanguage(locale: Language?) {
        // A null language passes a null tag to the action.
        viewModelScope.launch { SetLanguageOverrideTagAction(languageUseCase.dataSource, locale?.languageTag)() }
    }

    fun onDeviceInfoClicked() = viewModelScope.launch {
        navigator.navigateFromIntro(destination = KioskIntroRoute.NextDestination.DEVICE_INFO_PIN)
    }

    /**
     * Reached through the screen's PIN callback, this completes the two-step path that
     * onDeviceInfoClicked starts.
     */
    fun onPinEnteredCorrectly() = viewModelScope.launch {
        navigator.navigateFromIntro(destination = KioskIntroRoute.NextDestination.DEVICE_INFO)
    }
}
