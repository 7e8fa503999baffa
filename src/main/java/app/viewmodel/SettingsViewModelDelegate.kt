package app.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow
import ui.infomessage.InfoMessageUiState

/**
 * Contract for settings delegates that expose a mutable, nullable info message state.
 */
interface SettingsViewModelDelegate {
    val state: MutableStateFlow<InfoMessageUiState?>
    fun reset()
    suspend fun updateLantaZo(value: String)
    suspend fun saveSettings(key: String, value: String)
}
