/*
 * Callable object that sends DistributionAction.DownloadDocuments to the wrapped handler on every
 * invocation.
 */
package app.ui.document

import distribution.overview.ActionHandlerReference
import distribution.overview.DistributionAction

class SecondActionTap(private val viewModel: ActionHandlerReference) : () -> Unit {
    override fun invoke() {
        viewModel.invoke(DistributionAction.DownloadDocuments)
    }
}
