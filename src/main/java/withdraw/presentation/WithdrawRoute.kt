/*
 * Entry composable that gets the ViewModel from Hilt and collects its state with lifecycle
 * awareness.
 */
package withdraw.presentation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Kind 0 sends reason events to onReasonAction, and a new dispatcher and forwarder are built on
 * each recomposition.
 */
@Composable
fun WithdrawRoute(
    viewModel: WithdrawViewModel = hiltViewModel()
) {
    // Observe viewmodel UI state
    val state = viewModel.state.collectAsStateWithLifecycle().value
    // Render composable content
    WithdrawScreen(
        state = state,
        onEvent = ActionDispatcher(viewModel),
        onReasonEvent = ActionForwarder(viewModel, 0),
    )
}
