package sale.overview

/**
 * Only delegates to the forwarder's navigateToLorreRel and adds nothing else.
 */
internal suspend fun OverviewScreenViewModel.navigateToLorreRelSettings() = saleNavigator.navigateToLorreRel()
