/*
 * Binds a DraroNoViewModel, obtained through Hilt by default, to DiscountScreenContent, collecting
 * its state with lifecycle awareness and sending actions to onAction.
 */
package drarono

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun ItemDiscountScreen(viewModel: DraroNoViewModel = hiltViewModel()) {
    val screenState by viewModel.state.collectAsStateWithLifecycle()
    DiscountScreenContent(
        state = screenState,
        onAction = viewModel::onAction
    )
}
