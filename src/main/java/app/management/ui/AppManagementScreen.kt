/*
 * Shows the mode screen once the view model state is Success. When that state holds an Available
 * activation result, it launches the app management activity for pre-activation with that result's
 * country code. Loading shows centered content, and any other state draws nothing.
 */
package app.management.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.components3.CenteredContent
import androidx.compose.ui.Modifier
import management.AppManagementTarget
import sk.aldatra.kit.feature.appmanagement.presentation.AppManagementActivity

@Composable
fun AppManagementScreen(
    viewModel: ModeScreenViewModel = hiltViewModel(),
    context: Context = LocalContext.current
) {
    // Loading is the initial value, so the first frame takes the loading branch before any state
    // arrives.
    val uiState by viewModel.state
        .collectAsStateWithLifecycle(ModeScreenState.Loading)
    when (val currentUiState = uiState) {
        ModeScreenState.Loading -> CenteredContent(Modifier)

        is ModeScreenState.Success -> {
            ShowModeScreen(
                onClearOwnerClick = {
                    Toast.makeText(context, " AppManagementScreen", Toast.LENGTH_LONG).show()
                },
                onProvisionClick = viewModel::onActivateFullMode
            )
            when (val ops = currentUiState.operationsState) {
                is ActivationAvailability.Available -> {
                    // Keyed on ops, so the activity starts once for each distinct Available value,
                    // not on every recomposition.
                    LaunchedEffect(ops) {
                        AppManagementActivity.start(context, AppManagementTarget.PreActivation(ops.countryCode))
                    }
                }

                else -> {}
            }
        }

        else -> {}
    }
}
