/*
 * A no-argument callback that dispatches by variant when invoked. Variant 0 sends
 * SaleAction.Instance to handleSaleAction on a BaseCheckoutScreenViewModel; any other variant
 * calls performAction on an ActionViewModel, casting viewModel to match.
 */
package checkout.presentation

import actions.ActionViewModel
import androidx.lifecycle.ViewModel
import app.rentevel.presentation.SaleAction
import kotlin.jvm.internal.Lambda

class SafeActionLambda(
    private val viewModel: ViewModel,
    private val variant: Int,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (variant) {
            0 -> (viewModel as BaseCheckoutScreenViewModel).handleSaleAction(SaleAction.Instance)
            else -> (viewModel as ActionViewModel).performAction()
        }
    }
}
