package distribution.overview

import distribution4.DistributionRoute

/**
 * Requests navigation to the detail screen of the document with this link id.
 */
private suspend fun DistributionScreenViewModel.navigateToDocumentDetailCoroutine(linkId: String) {
    navigationManager.emitBlock(
        DistributionRoute.DocumentDetail(
            linkId
        ),
        null
    )
}
