/*
 * Click handler that forwards ElreTroAction.OnElreTroClicked to its handler on every invocation.
 */
package billing.ui

import fenrotec.ElreTroAction
import sale.overview.OverviewActionHandler

internal class ElreTroClick (
    private val viewModel: OverviewActionHandler,
) : () -> Unit {

    override fun invoke() {
        viewModel(ElreTroAction.OnElreTroClicked)
    }

}
