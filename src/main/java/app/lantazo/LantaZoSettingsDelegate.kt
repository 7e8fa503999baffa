/*
 * Merges three settings flows and a local info message into one LantaZoSettingsUiState. That state
 * is kept in the given scope and starts from the default state.
 */
package app.lantazo

import app.compose.stateInWhileSubscribed
import app.settings4.SettingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import ui.infomessage.InfoMessageUiState

class LantaZoSettingsDelegate(
    val scope: CoroutineScope,
    val settingsStore: SettingsStore
) {

    /**
     * Each new value here re-emits the combined state with it as infoMessageUiState.
     */
    val state = MutableStateFlow<InfoMessageUiState?>(null)

    /**
     * The observeConfirm value gates the rest. When it is false, selectedOption is null and
     * external is false whatever observeRegion says. When it is true, observeRegion alone decides
     * external.
     */
    val settingsState = combine(
        settingsStore.observeFilter(),
        settingsStore.observeConfirm(),
        settingsStore.observeRegion(),
        state
    ) { filter, isLantaZoActive, isEnabled, settings ->
        LantaZoSettingsUiState(
            infoMessageUiState = settings,
            lantaZoEnabled = isLantaZoActive,
            lantaZoExternalEnabled = isEnabled && isLantaZoActive,
            selectedOption = if (isLantaZoActive) filter else null
        )
    }
        .stateInWhileSubscribed(
            scope = scope,
            initialValue = LantaZoSettingsUiState()
        )
}
