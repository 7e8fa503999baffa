/*
 * Callable object that sends DistributionAction.NavigateUp to the wrapped handler each time it is
 * invoked.
 */
package app.ui.document

import distribution.overview.ActionHandlerReference
import distribution.overview.DistributionAction

class FirstActionClick(private val viewModel: ActionHandlerReference) : () -> Unit {
    override fun invoke() {
        viewModel.invoke(DistributionAction.NavigateUp)
    }
}
