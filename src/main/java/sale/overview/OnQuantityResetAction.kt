/*
 * No-argument callback that asks the view model to toggle return mode through its overview-action
 * entry point.
 */
package sale.overview

import app.articles.events.ArticleEvent

class OnQuantityResetAction internal constructor(private val viewModel: OverviewScreenViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onOverviewAction(ArticleEvent.ToggleReturnMode)
    }
}
