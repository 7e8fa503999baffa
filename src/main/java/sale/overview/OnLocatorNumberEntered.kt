/*
 * Takes an entered locator number and hands it to the sale event handler inside a LocatorConfirm
 * event.
 */
package sale.overview

import app.articles.events.ArticleEvent

internal class OnLocatorNumberEntered(private val locatorHandler: SaleEventHandler) : (String) -> Unit {
    override fun invoke(locatorNumber: String) {
        locatorHandler(ArticleEvent.ConfirmableArticleEvent.LocatorConfirmEvent.LocatorConfirm(locatorNumber))
    }
}
