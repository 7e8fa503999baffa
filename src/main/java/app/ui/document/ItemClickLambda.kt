/*
 * Selection callback for the sort choice list: it wraps the chosen input type in
 * SortOptions.SortBy and passes that action to the listener.
 */
package app.ui.document

import distribution.overview.DistributionAction
import distribution.ui.SortUiState

class ItemClickLambda(@field:JvmField val `$listener`: (DistributionAction) -> Unit) : Function1<SortUiState.InputType, Unit> {
    override fun invoke(inputType: SortUiState.InputType) {
        `$listener`(DistributionAction.SortOptions.SortBy(inputType))
    }
}
