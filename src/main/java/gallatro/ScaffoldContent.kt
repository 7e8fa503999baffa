package gallatro

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.common.presentation.isTablet

/**
 * Scaffold body: applies the scaffold's inner padding, then shows the split tablet layout on
 * tablets and GallaTroContent elsewhere.
 */
class ScaffoldContent(
    private val state: GallaTroScreenUiState,
    private val onAction: (GallaTroScreenAction) -> Unit,
) {

    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        Box(modifier = Modifier.padding(innerPadding), contentAlignment = Alignment.TopStart) {

            if (isTablet()) {
                renderContent(state, onAction)
            }
            else {
                GallaTroContent(state, onAction)
            }
        }
    }
}
