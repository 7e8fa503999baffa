/*
 * Turns printing routes into navigation on the BillIxviVex view model. OpenIxviVexList launches
 * navigateToIxviVexList in that view model's scope.
 */
package sale.overview

import androidx.lifecycle.viewModelScope
import quasaria.BillIxviVexViewModel
import quasaria.PrintingRoute
import kotlinx.coroutines.launch

internal class TaxActionHandler(
    private val viewModel: BillIxviVexViewModel,
) : (PrintingRoute) -> Unit {

    override fun invoke(route: PrintingRoute) {
        when (route) {
            PrintingRoute.OpenIxviVexList -> {
                viewModel.viewModelScope.launch { viewModel.navigateToIxviVexList() }
            }
        }
    }
}
