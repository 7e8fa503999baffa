/*
 * Renders the login screen from the view model's UI state and sends every user event back through
 * viewModel.onAction. The state is collected with lifecycle awareness, and the scaffold picks a
 * tablet or phone layout. The back handler, result dialog and close-app dialog all report actions
 * to the view model rather than changing state themselves.
 */
package app.auth.flow

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.common.presentation.isTablet
import app.datepicker.ConfirmDialogContent
import app.datepicker.MessagePanel
import app.ui.result.showResultDialog
import login2.renderLoginLayout
import login2.renderLoginScreen
import sk.aldatra.kit.feature.auth.presentation.AuthAction
import sk.aldatra.kit.feature.auth.presentation.AuthDialogAction

@Composable
fun LoginScreen(
    viewModel: LoginScreenViewModel = hiltViewModel(),
) {
    // Reading .value here recomposes the screen each time a new UI state is emitted.
    val state = viewModel.uiState.collectAsStateWithLifecycle().value
    val onAction = viewModel::onAction
    Scaffold(
        topBar = LoginScreenSingletons.contentLambda,
        content = { innerPadding ->
            if (isTablet()) {
                renderLoginLayout(state, onAction, Modifier.padding(innerPadding))
            } else {
                renderLoginScreen(state, onAction, Modifier.padding(innerPadding))
            }
        }
    )
    BackHandler(onBack = { viewModel.onAction(AuthAction.Back) })
    showResultDialog(
        infoMessage = state.resultDialogState,
        onResult = { result -> viewModel.onAction(AuthAction.InfoMessageResult(result)) },
    )
    // The panel is drawn only while this flag is set, so it stays on screen until the view model
    // clears the flag after a Confirm or Cancel action.
    if (state.isCloseAppDialogVisible) {
        MessagePanel(
            text = stringResource(R.string.logout_dialog_subtitle),
            supportingContent = {
                ConfirmDialogContent(
                    onConfirm = { viewModel.onAction(AuthDialogAction.Confirm) },
                    onCancel = { viewModel.onAction(AuthDialogAction.Cancel) },
                )
            },
        )
    }
}
