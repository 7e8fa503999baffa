/*
 * Callable object that sends DistributionAction.ShowMoreActionsMenu to the wrapped handler each
 * time it is invoked.
 */
package app.ui.document

import distribution.overview.ActionHandlerReference
import distribution.overview.DistributionAction

class ThirdActionClick(private val viewModel: ActionHandlerReference) : () -> Unit {
    override fun invoke() {
        viewModel.invoke(DistributionAction.ShowMoreActionsMenu)
    }
}
