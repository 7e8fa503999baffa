/*
 * Asks the checkout interactor's delegate to navigate up one screen.
 */
package app.documents.external

private suspend fun ExternalDocumentsScreenViewModel.navigateUp() {
    checkoutInteractor.delegate.navigateUp()
}
