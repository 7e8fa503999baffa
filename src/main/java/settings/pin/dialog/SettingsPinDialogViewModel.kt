/*
 * Checks a typed PIN against the account id from the settings store and reports a boolean result
 * through the event sink under a fixed key. Key presses feed the KeyInputStore, whose text is
 * combined with the wrong-PIN flag into the UI state. A full-length entry either emits true or
 * clears the input and raises the flag. Dismiss and the inactivity timeout emit false, and
 * resultPending lets only the first of these paths emit.
 */
package settings.pin.dialog

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.events.EventSink
import keypad.KeyInputStore
import app.compose.stateInWhileSubscribed
import app.presentation.viewmodel.InactivityViewModel
import app.settings4.SettingsStore
import app.io.channel.CollectionUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class SettingsPinDialogViewModel(
    savedStateHandle: SavedStateHandle,
    private val remoteSettingsRepository: SettingsStore,
    private val navigationManager: EventSink
) : InactivityViewModel() {

    val correctPin: String = remoteSettingsRepository.getAccountId()
    /**
     * The store is sized from the correct PIN so the full-length check below is reached on the
     * last key.
     */
    val pinInput: KeyInputStore = KeyInputStore(maxLength = correctPin.length)

    private val isSubmitting = MutableStateFlow(false)

    // The result is delivered only once, whichever way the dialog ends
    private var resultPending = true

    /**
     * The first flow is the wrong-PIN flag despite its name, as the lambda parameter shows.
     */
    val state = combine(
        isSubmitting,
        pinInput.stateHolder
        ) { invalidPin, input ->
        SettingsPinDialogUiState(
            invalidPin = invalidPin,
            inputPin = input.text,
            correctPinLength = correctPin.length
        )
    }.stateInWhileSubscribed(viewModelScope, SettingsPinDialogUiState())

    fun onAction(action: PinDialogAction) {
        when (action) {
            PinDialogAction.Dismiss -> {
                viewModelScope.launch {
                    if (resultPending) {
                        resultPending = false
                        navigationManager.emitValue("settings_pin_result_key", false)
                    }
                }
            }
            is PinDialogAction.HandleKeyEvent -> {
                // Each key press restarts the inactivity countdown and hides any earlier wrong-PIN
                // error.
                startInactivityTimer()
                isSubmitting.update { false }
                pinInput.onKeyEvent(action.keyEvent)

                val enteredPin = pinInput.getState().text
                // Shorter entries are left alone, so nothing is judged until the length matches.
                if (enteredPin.length == correctPin.length) {
                    if (enteredPin == correctPin) {
                        viewModelScope.launch {
                            if (resultPending) {
                                resultPending = false
                                navigationManager.emitValue("settings_pin_result_key", true)
                            }
                        }
                    } else {
                        // Example: with a four-digit PIN and four wrong digits typed, the text
                        // resets to empty and the flag stays true until the next key press.
                        pinInput.stateHolder.update { CollectionUtils.textContent("") }
                        isSubmitting.update { true }
                    }
                }
            }
        }
    }
    
    override fun onInactivityTimeout() {
        // Dismiss dialog on inactivity timeout
        viewModelScope.launch {
            if (resultPending) {
                resultPending = false
                navigationManager.emitValue("settings_pin_result_key", false)
            }
        }
    }
}
