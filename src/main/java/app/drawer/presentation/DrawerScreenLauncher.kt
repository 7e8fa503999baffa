/*
 * A stateless screen. The caller supplies the state and the way back, and each new state redraws
 * either a spinner or the balances.
 */
package app.drawer.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.R
import app.ui.navigation.BackButton
import app.ui.topbar.AppTopBar

/**
 * The drawer-balances screen: a top bar with the way back, and the balance of each payment method
 * (a progress indicator while they load).
 */
@Composable
fun DrawerScreenLauncher(
    state: DrawerScreenUiState,
    onNavigateUp: () -> Unit,
) {
    // The scaffold places the top bar and hands the body an innerPadding that leaves room for it.
    Scaffold(
        topBar = {
            AppTopBar(
                title = stringResource(R.string.closure_report_drawer_balance),
                backgroundColor = MaterialTheme.colors.primary,
                navigationIcon = { BackButton(onNavigateUp) },
            )
        },
    ) { innerPadding ->
        if (state.isLoading) {
            // While loading, only the centred spinner is drawn and the balances are not composed.
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        } else {
            // The scaffold's innerPadding is passed on so the balances can keep clear of the top
            // bar.
            DrawerContent(state, innerPadding)
        }
    }
}
