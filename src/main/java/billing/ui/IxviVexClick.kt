/*
 * Click handler that sends PrintingRoute.OpenIxviVexList to the tax action handler on every
 * invocation.
 */
package billing.ui

import quasaria.PrintingRoute
import sale.overview.TaxActionHandler

internal class IxviVexClick (
    private val viewModel: TaxActionHandler,
) : () -> Unit {

    override fun invoke() {
        viewModel(PrintingRoute.OpenIxviVexList)
    }

}
