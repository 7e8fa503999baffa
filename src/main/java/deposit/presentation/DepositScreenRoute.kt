package deposit.presentation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/** The deposit destination: the view model's state drawn by the deposit screen, its actions sent back. */
@Composable
fun DepositScreen(viewModel: DepositScreenViewModel = hiltViewModel()) {
    val delegate = viewModel.delegate
    DepositScreen(delegate.screenState.collectAsStateWithLifecycle().value, delegate::onAction, delegate::onEvent)
}
