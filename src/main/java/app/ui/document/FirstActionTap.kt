/*
 * Callable object that sends DistributionAction.NavigateUp to the wrapped handler on every
 * invocation.
 */
package app.ui.document

import distribution.overview.ActionHandlerReference
import distribution.overview.DistributionAction

class FirstActionTap(private val viewModel: ActionHandlerReference) : () -> Unit {
    override fun invoke() {
        viewModel.invoke(DistributionAction.NavigateUp)
    }
}
