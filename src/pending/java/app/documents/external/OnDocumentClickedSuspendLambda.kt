/*
 * Navigates through the checkout interactor to the external document route, passing null.
 */
package app.documents.external

import sk.aldatra.kit.feature.documents.DocumentsRoute

private suspend fun ExternalDocumentsScreenViewModel.onDocumentClicked() {
    checkoutInteractor.navigate(DocumentsRoute.ExternalDocument, null)
}
