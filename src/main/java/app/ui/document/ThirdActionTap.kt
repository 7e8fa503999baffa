/*
 * Callable object that sends DistributionAction.ShowMoreActionsMenu to the wrapped handler on
 * every invocation.
 */
package app.ui.document

import distribution.overview.ActionHandlerReference
import distribution.overview.DistributionAction

class ThirdActionTap(private val viewModel: ActionHandlerReference) : () -> Unit {
    override fun invoke() {
        viewModel.invoke(DistributionAction.ShowMoreActionsMenu)
    }
}
