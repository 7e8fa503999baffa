/*
 * Callable object that sends DistributionAction.DownloadDocuments to the wrapped handler each time
 * it is invoked.
 */
package app.ui.document

import distribution.overview.ActionHandlerReference
import distribution.overview.DistributionAction

class SecondActionClick(private val viewModel: ActionHandlerReference) : () -> Unit {
    override fun invoke() {
        viewModel.invoke(DistributionAction.DownloadDocuments)
    }
}
