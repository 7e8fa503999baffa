/*
 * Entry composable for the drawer screen that gets the Hilt view model, collects its state
 * lifecycle-aware and forwards it with the navigate-up handler.
 */
package app.drawer.presentation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun DrawerRoute(
    viewModel: DrawerScreenViewModel = hiltViewModel(),
) {
    DrawerScreenLauncher(
        state = viewModel.state.collectAsStateWithLifecycle().value,
        onNavigateUp = viewModel::onNavigateUp
    )
}
