/*
 * Holds the UI state, action handler and modifier for the home content, and on invoke redraws the
 * three-argument HomeScreen with exactly those stored values.
 */
package app.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class HomeContentRestartLambda(
    private val viewModel: HomeScreenUiState,
    private val handler: HomeActionHandler,
    private val modifier: Modifier,
    private val flags: Int
) {
    /**
     * Recomposes the stateless HomeScreen with the same arguments.
     */
    @Composable
    operator fun invoke(composer: Composer?, changed: Int) {
        HomeScreen(viewModel, handler, modifier)
    }
}
