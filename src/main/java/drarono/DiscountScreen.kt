/*
 * Binds the injected view model to the stateless content: the screen state is collected with
 * lifecycle awareness, and every user action goes to onAction.
 */
package drarono

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun DiscountScreen(viewModel: ItemDiscountViewModel = hiltViewModel()) {
    val uiState by viewModel.screenState.collectAsStateWithLifecycle()
    DiscountScreenContent(
        state = uiState,
        onAction = viewModel::onAction
    )
}
