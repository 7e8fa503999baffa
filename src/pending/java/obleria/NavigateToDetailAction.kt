package obleria

import sk.aldatra.kit.feature.documents.DocumentsRoute

internal class NavigateToDetailAction(
    private val viewModel: ObleRiaScreenViewModel,
    private val documentId: String,
) {

    suspend operator fun invoke() {
        // Carries the current route's isLaunchedFromSale flag into the opened parked document
        // route.
        viewModel.navigator.navigateTo(DocumentsRoute.ParkedDocuments(documentId, viewModel.route.isLaunchedFromSale), null)
    }

}
