/*
 * Collects the view model's state and crossfades between three views: a toolbar while loading, the
 * open-tabs panel once data arrives, and an error notice on failure. In the data view, the panel's
 * join, new-bill and close actions call the view model's handlers. In the failure view, the
 * failure type picks the message, and closing the notice calls onCloseErrorDialog.
 */
package app.velritra.ui

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.R
import app.datepicker.showNotice
import app.ui.components3.Toolbar

@Composable
fun BillsTableJoinScreen(
    viewModel: BillsTableJoinViewModel = hiltViewModel(),
) {
    // Delegating to collectAsState recomposes this screen on every new state the view model emits.
    val state by viewModel.state.collectAsState()

    // The fade runs whenever the state changes by equality, for example from Loading to Data. The
    // branches test currentState rather than state because, during a fade, the outgoing content
    // must keep drawing its old state.
    Crossfade(
        targetState = state,
        label = "BillsTableJoinState",
    ) { currentState ->
        Box(modifier = Modifier.fillMaxSize().wrapContentSize(Alignment.Center)) {
            if (currentState is JoinUiState.Data) {
                OpenTabsPanel(
                    otherOpenTabsUiStates = currentState.otherOpenTabsUiStates,
                    onTabClick = viewModel::onJoinClick,
                    onNewBillClick = viewModel::onNewBillClick,
                    onCloseClick = viewModel::navigateBack,
                )
            } else if (currentState is JoinUiState.Failure) {
                // The when covers every FailureType constant, so adding a constant breaks
                // compilation here until it is given a message.
                val failureText = when (currentState.failureType) {
                    FailureType.GET_OPEN_TABS -> R.string.cab_failed_load
                    FailureType.JOIN_BILLS -> R.string.cab_failed_join
                    FailureType.PARK_BILL -> R.string.cab_failed_new_bill
                }
                // The notice stays up for as long as the state remains Failure, and its OK button
                // calls onCloseErrorDialog.
                showNotice(
                    text = stringResource(failureText),
                    onClose = viewModel::onCloseErrorDialog,
                    buttonText = stringResource(R.string.core_ok),
                )
            } else if (currentState is JoinUiState.Loading) {
                Toolbar()
            }
        }
    }
}
