package app.settings.presentation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import app.settings.ui.SettingsContent
import settings.pin.ui.PinEnteredCorrectlyCallback

/**
 * The settings destination: the category list or an open category ([SettingsContent]). A correct
 * admin PIN, answered on this entry, reopens the category that asked for it.
 */
@Composable
internal fun SettingsScreen(
    backStackEntry: NavBackStackEntry,
    viewModel: SettingsScreenViewModel = hiltViewModel(backStackEntry),
) {
    PinEnteredCorrectlyCallback(backStackEntry) { viewModel.restoreCategory() }
    SettingsContent(viewModel)
}
