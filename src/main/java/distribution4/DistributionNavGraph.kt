package distribution4

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

/**
 * Navigation graph builder for Distribution feature.
 * Wires DistributionScreen and DocumentScreen into the navigation graph.
 */
internal val DistributionNavGraph: NavGraphBuilder.() -> Unit = {
    // Overview (DistributionScreen)
    composable<DistributionRoute.Overview>(content = DistributionComposables.distributionContent)

    // Document Detail - individual document by typed ID
    composable<DistributionRoute.DocumentDetail>(
        typeMap = DistributionRoute.DocumentDetail.typeMap,
        content = DistributionComposables.overviewContent,
    )
}
