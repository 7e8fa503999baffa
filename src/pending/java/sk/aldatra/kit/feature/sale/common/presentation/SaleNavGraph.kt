package sk.aldatra.kit.feature.sale.common.presentation

import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import dialogs.defaultDialogProperties

/**
 * Implements the graph-builder function type, so an instance can be passed wherever a
 * NavGraphBuilder lambda is expected. readOnly changes only the StockStatus dialog width.
 */
class SaleNavGraph(
    private val readOnly: Boolean,
) : (NavGraphBuilder) -> Unit {
    /**
     * Every route class that is navigated to must be registered here, because navigating to an
     * unregistered route fails at runtime. composable destinations replace the screen, while
     * dialog destinations draw over the one beneath, which stays on the back stack.
     */
    override fun invoke(builder: NavGraphBuilder) {
        // typeMap supplies the navigation types for route arguments beyond the built-in ones.
        // Leaving it out for such a route fails when the graph is built.
        builder.composable<SaleRoute.Overview>(
            typeMap = SaleRoute.Overview.typeMap,
            content = SaleDestinations.overview,
        )

        // Registered without a typeMap, so this route may only hold argument types that navigation
        // supports by default. The same holds for OpenTabsMap, DaldenorBlocked and
        // FullScreenDestination.
        builder.composable<SaleRoute.SearchArticle>(
            content = SaleDestinations.searchArticle,
        )

        builder.composable<SaleRoute.Checkout>(
            typeMap = SaleRoute.Checkout.typeMap,
            content = SaleDestinations.checkout,
        )

        // Dialogs share defaultDialogProperties so that dismissal behaves alike. StockStatus
        // copies its dismissal flags from it and overrides only the width.
        builder.dialog<SaleRoute.AddTelneBex>(
            typeMap = SaleRoute.AddTelneBex.typeMap,
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.addTelneBex,
        )

        builder.dialog<SaleRoute.AddExternalCustomer>(
            typeMap = SaleRoute.AddExternalCustomer.typeMap,
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.addExternalCustomer,
        )

        builder.composable<SaleRoute.SelectCustomer>(
            typeMap = SaleRoute.SelectCustomer.typeMap,
            content = SaleDestinations.selectCustomer,
        )

        builder.composable<SaleRoute.FillCustomerData>(
            typeMap = SaleRoute.FillCustomerData.typeMap,
            content = SaleDestinations.fillCustomerData,
        )

        builder.dialog<SaleRoute.ParkBillWithName>(
            typeMap = SaleRoute.ParkBillWithName.typeMap,
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.parkBillWithName,
        )

        builder.composable<SaleRoute.ParkBillToTable>(
            typeMap = SaleRoute.ParkBillToTable.typeMap,
            content = SaleDestinations.parkBillToTable,
        )

        builder.composable<SaleRoute.ParkBillToTableMap>(
            typeMap = SaleRoute.ParkBillToTableMap.typeMap,
            content = SaleDestinations.parkBillToTableMap,
        )

        builder.composable<SaleRoute.OpenTabs>(
            typeMap = SaleRoute.OpenTabs.typeMap,
            content = SaleDestinations.openTabs,
        )

        builder.composable<SaleRoute.OpenTabsMap>(
            content = SaleDestinations.openTabsMap,
        )

        builder.dialog<SaleRoute.ParkedBillsTableJoin>(
            typeMap = SaleRoute.ParkedBillsTableJoin.typeMap,
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.parkedBillsTableJoin,
        )

        builder.dialog<SaleRoute.SelectBillItemQuantityToMove>(
            typeMap = SaleRoute.SelectBillItemQuantityToMove.typeMap,
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.selectBillItemQuantityToMove,
        )

        builder.dialog<SaleRoute.AddBillItemNotes>(
            typeMap = SaleRoute.AddBillItemNotes.typeMap,
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.addBillItemNotes,
        )

        // Uses the platform default width only when not read-only
        builder.dialog<SaleRoute.StockStatus>(
            typeMap = SaleRoute.StockStatus.typeMap,
            dialogProperties = DialogProperties(
                dismissOnBackPress = defaultDialogProperties.dismissOnBackPress,
                dismissOnClickOutside = defaultDialogProperties.dismissOnClickOutside,
                usePlatformDefaultWidth = !readOnly,
            ),
            content = SaleDestinations.stockStatus,
        )

        builder.dialog<SaleRoute.DaldenorBlocked>(
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.daldenorBlocked,
        )

        builder.dialog<SaleRoute.UpdateBillItemQuantity>(
            typeMap = SaleRoute.UpdateBillItemQuantity.typeMap,
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.updateBillItemQuantity,
        )

        builder.dialog<SaleRoute.ItemDiscount>(
            typeMap = SaleRoute.ItemDiscount.typeMap,
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.itemDiscount,
        )

        builder.dialog<SaleRoute.DraroNo>(
            typeMap = SaleRoute.DraroNo.typeMap,
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.draroNo,
        )

        builder.dialog<SaleRoute.SelectBillItemSecondaryAction>(
            typeMap = SaleRoute.SelectBillItemSecondaryAction.typeMap,
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.selectBillItemSecondaryAction,
        )

        builder.dialog<SaleRoute.UpdateBillItemVat>(
            typeMap = SaleRoute.UpdateBillItemVat.typeMap,
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.updateBillItemVat,
        )

        builder.dialog<SaleRoute.SaleRouteArguments>(
            typeMap = SaleRoute.SaleRouteArguments.typeMap,
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.saleRouteArguments,
        )

        builder.composable<SaleRoute.FullScreenDestination>(
            content = SaleDestinations.fullScreenDestination,
        )

        builder.composable<SaleRoute.AddBillCancellationData>(
            typeMap = SaleRoute.AddBillCancellationData.typeMap,
            content = SaleDestinations.addBillCancellationData,
        )
    }
}
