/*
 * Sends the sale flow to its open-tabs start, each branch with its own navigation options lambda:
 * the tables map when that setting is on, otherwise the open-tabs list with a null argument.
 */
package sale.overview.usecase

import app.navigation2.SaleNavigatorForwarder
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

class NavigateToSaleUseCase(
    private val navigator: SaleNavigatorForwarder,
    private val repository: IsTablesMapEnabledUseCase,
) {
    suspend operator fun invoke() {
        if (repository.invoke()) {
            navigator.emitBlock(
                route = SaleRoute.OpenTabsMap,
                builder = navigateToTablesLambda,
            )
        } else {
            navigator.emitBlock(
                route = SaleRoute.OpenTabs(null),
                builder = navigateToDefaultLambda,
            )
        }
    }
}
