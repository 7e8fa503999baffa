package app.settings.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import app.settings.ui.SettingsContent
import kotlinx.coroutines.flow.filterNotNull
import settings.pin.ui.PinEnteredCorrectlyCallback
import sk.aldatra.kit.feature.settings.presentation.model.SettingsCategory

/**
 * The settings destination: the category list or an open category ([SettingsContent]). A correct
 * admin PIN, answered on this entry, reopens the category that asked for it; a category picked in
 * the settings search, handed back on this entry, opens. The stored values are loaded when it shows.
 */
@Composable
internal fun SettingsScreen(
    backStackEntry: NavBackStackEntry,
    viewModel: SettingsScreenViewModel = hiltViewModel(backStackEntry),
) {
    PinEnteredCorrectlyCallback(backStackEntry) { viewModel.restoreCategory() }
    LaunchedEffect(Unit) {
        viewModel.loadDeviceState()
        backStackEntry.savedStateHandle.getStateFlow<SettingsCategory?>("search_setting_result_key", null).filterNotNull().collect {
            backStackEntry.savedStateHandle["search_setting_result_key"] = null
            viewModel.selectCategory(it)
        }
    }
    SettingsContent(viewModel)
}
