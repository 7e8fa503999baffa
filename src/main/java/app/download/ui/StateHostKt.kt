/*
 * Connects the Hilt-provided SynchronizationViewModel to DownloadScreen, collecting its state flow
 * only while the lifecycle is at least started, and recomposing on each new value.
 */
package app.download.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
public fun ViewModelContent(viewModel: SynchronizationViewModel = hiltViewModel()) {
	val state by viewModel.state.collectAsStateWithLifecycle()
	// The panel's button invokes onCancel.
	DownloadScreen(state, viewModel.onCancel)
}
