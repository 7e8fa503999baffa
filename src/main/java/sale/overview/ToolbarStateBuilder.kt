/*
 * Derives whether toolbar buttons are enabled or visible from the bill, the online flag, the
 * in-progress state, the distribution restrictions and the view model's return mode. Two shared
 * gates hold the common conditions, one for the quantity buttons and one for locator-related
 * actions. Each button then adds its own restriction on top of its gate.
 */
package sale.overview

import app.provider.articles.featuresOf
import app.bill.Bill
import app.catalog2.ToolbarUiState
import app.bills.usecase.DistributionRestriction
import app.provider.articles.Country
import fenrotec.ElreTroUiState

internal class ToolbarStateBuilder(private val viewModel: OverviewScreenViewModel) {

    suspend fun build(
        bill: Bill?,
        onlineFlag: Boolean,
        screenState: ElreTroUiState,
        distributionState: DistributionRestriction,
        isPreparingBill: Boolean,
        withDiscount: Boolean,
        country: Country?,
        quantityOverLimitFlag: Boolean,
    ): ToolbarUiState {
        // True only for a preliminarily locked bill. A null bill counts as unlocked and blocks
        // nothing.
        val billIdNotEmpty = bill?.isPreliminaryLocked ?: false

        val isElreTroInProgress = screenState.isElreTroInProgress
        val isReturnMode = viewModel.isReturnMode
        // For example, being online with nothing in progress, an unlocked bill and no over-limit
        // flag gives true. If any one of these fails, both increase and decrease are disabled.
        val areQuantityHandlersEnabled = onlineFlag && !isElreTroInProgress && !billIdNotEmpty && !quantityOverLimitFlag
        val areSalesLocatorHandlersEnabled = !isElreTroInProgress && !billIdNotEmpty && distributionState.documentEditEnabled

        // setQuantityEnabled repeats the quantity conditions but ignores the over-limit flag.
        // scanEnabled depends only on the country, never on the gates.
        return ToolbarUiState(
            increaseEnabled = areQuantityHandlersEnabled && distributionState.quantityIncreaseEnabled,
            decreaseEnabled = areQuantityHandlersEnabled && distributionState.quantityDecreaseEnabled,
            setQuantityEnabled = onlineFlag && !isElreTroInProgress && !billIdNotEmpty && distributionState.quantityEditEnabled,
            discountEnabled = onlineFlag && !isReturnMode && areSalesLocatorHandlersEnabled && withDiscount,
            scanVisible = areSalesLocatorHandlersEnabled,
            scanEnabled = country != null && (country.featuresOf().scanEnabled == true),
            returnModeButtonVisible = !isReturnMode && areSalesLocatorHandlersEnabled && !isPreparingBill
        )
    }

}
