package distribution4

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import distribution.document.DocumentScreen
import distribution.overview.DistributionScreen

internal object DistributionComposables {
    /**
     * Backs DistributionRoute.Overview in the nav graph.
     */
    val distributionContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
        {
            DistributionScreen()
        }

    /**
     * Backs DistributionRoute.DocumentDetail; the view model reads the route's id from its saved state.
     */
    val overviewContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
        {
            DocumentScreen.Content()
        }
}
