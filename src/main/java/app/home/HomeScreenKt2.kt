/*
 * Stateful entry composable for the home screen. It gets both view models from Hilt, collects the
 * UI state in a lifecycle-aware way, and starts the app management activity when the state asks
 * for it. It renders the stateless HomeScreen with a handler that links the closure view model and
 * the home view model.
 */
package app.home

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.compose.ObserveLifecycle
import management.AppManagementTarget
import norrorel.NorroRelScreen
import norrorel.NorroRelViewModel
import sk.aldatra.kit.feature.appmanagement.presentation.AppManagementActivity

@Composable
fun HomeScreen(
    viewModel: HomeScreenViewModel = hiltViewModel(),
    norroRelViewModel: NorroRelViewModel = hiltViewModel(),
) {
    ObserveLifecycle(viewModel, LocalLifecycleOwner.current)
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // Handle AppManagement Activity launch
    val appMgmtState = state.appManagementLaunchData
    // The activity is started once each time shouldLaunch becomes true;
    // AppManagementActivityStarted is reported first.
    val context = LocalContext.current
    // Because the effect is keyed on shouldLaunch, it restarts only when the flag changes, and a
    // run with false does nothing.
    LaunchedEffect(appMgmtState.shouldLaunch) {
        if (appMgmtState.shouldLaunch) {
            viewModel.onAction(HomeScreenEvent.AppManagementActivityStarted)
            AppManagementActivity.start(
                context,
                AppManagementTarget.Runtime(appMgmtState.isPostponeForbidden)
            )
        }
    }

    // A new HomeActionHandler is built on each recomposition; it keeps no state of its own, only
    // references to the two view models.
    HomeScreen(
        state,
        HomeActionHandler(norroRelViewModel, viewModel)
    )

    // BackHandler is enabled by default, so it catches every system back press while this screen
    // is composed and sends it to the view model as Back.
    BackHandler { HomeDismissAction(viewModel)() }

    NorroRelScreen(norroRelViewModel)
}
