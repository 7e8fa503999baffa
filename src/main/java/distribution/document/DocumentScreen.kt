/*
 * Entry composable that obtains the view model through Hilt and observes its uiState as Compose
 * state, so each new state recomposes DistributionDocumentScreen.
 */
package distribution.document

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel

object DocumentScreen {
	@Composable
	fun Content(viewModel: DistributionDocumentScreenViewModel = hiltViewModel()) {
		val state by viewModel.uiState.collectAsState()
		DistributionDocumentScreen(
			state = state,
			onAction = viewModel::onAction,
		)
	}
}
