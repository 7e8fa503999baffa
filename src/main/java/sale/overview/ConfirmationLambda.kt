/*
 * Dialog callback that forwards ConfirmInvoiceCustomerData to the view model only on true; false
 * does nothing.
 */
package sale.overview

import app.articles.events.ArticleEvent

private class ConfirmationLambda(
    private val viewModel: OverviewScreenViewModel,
) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            viewModel.onOverviewAction(ArticleEvent.ConfirmInvoiceCustomerData)
        }
    }
}
