/*
 * Emits the settings PIN route from viewModelScope when the top-end corner button fires.
 */
package app.ui.compose

import androidx.lifecycle.viewModelScope
import app.sync.settings2.SettingsRoute
import kotlinx.coroutines.launch

fun IntroViewModel.openDeviceInfo() {
    viewModelScope.launch {
        navigationManager.emitBlock(route = SettingsRoute.SettingsPin)
    }
}
