/*
 * Holds the injected navigation, settings and fiscal and printer check dependencies that this
 * package's extension functions use from viewModelScope, together with the shared processing flag.
 */
package app.ui.compose

import androidx.lifecycle.ViewModel
import app.events.EventSink
import app.settings4.SettingsStore
import dagger.hilt.android.lifecycle.HiltViewModel
import fiscal.CheckFiscalModuleStateUseCase
import fiscal.CheckFrStatUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

@HiltViewModel
class IntroViewModel @Inject constructor(
    val navigationManager: EventSink,
    val remoteSettingsRepository: SettingsStore,
    val paymentFlow: CheckFiscalModuleStateUseCase,
    val printerStatusFlow: CheckFrStatUseCase,
) : ViewModel(
) {
    /**
     * Written by onContinueClick; processingState exposes the same flow to the screen.
     */
    val isProcessing = MutableStateFlow(false)
    val processingState = isProcessing
}
