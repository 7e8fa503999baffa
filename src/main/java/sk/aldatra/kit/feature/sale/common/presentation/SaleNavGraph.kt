/*
 * Registers the sale-flow destinations on a navigation graph. SaleNavGraph is a function object
 * over NavGraphBuilder, so an instance can be passed wherever a graph-building lambda is expected,
 * and it is invoked while that graph is built. Each SaleRoute type is bound to a content lambda
 * from SaleDestinations, either as a full-screen composable or as a dialog. Routes whose arguments
 * need custom serialisation pass their typeMap. The only state is readOnly, which affects nothing
 * but the width of the stock status dialog.
 */
package sk.aldatra.kit.feature.sale.common.presentation

import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import app.common.presentation.AppColors.dialogProperties as defaultDialogProperties

/**
 * Fixed at construction; invoke reads it once, when it builds the stock status dialog's
 * properties.
 */
class SaleNavGraph(
    private val readOnly: Boolean,
) : (NavGraphBuilder) -> Unit {
    /**
     * Route classes are resolved through reified type parameters, so the order of these calls does
     * not pick the start destination; that is given by whatever builds the graph.
     */
    override fun invoke(builder: NavGraphBuilder) {
        // The typeMap tells navigation how to turn this route's non-default argument types into
        // route arguments and back; without it, navigation would fail for those types.
        builder.composable<SaleRoute.Overview>(
            typeMap = SaleRoute.Overview.typeMap,
            content = SaleDestinations.overviewDestination,
        )

        // Registered without a typeMap, so this route may only hold argument types that navigation
        // supports by default. The same holds for OpenTabsMap, DaldenorBlocked and
        // IxviVexList.
        builder.composable<SaleRoute.SearchArticle>(
            content = SaleDestinations.searchArticleDestination,
        )

        // Full-screen destinations take no dialogProperties; only dialog destinations do.
        builder.composable<SaleRoute.Checkout>(
            typeMap = SaleRoute.Checkout.typeMap,
            content = SaleDestinations.checkoutDestination,
        )

        // Dialog destinations here share defaultDialogProperties, so back press, outside taps and
        // width behave the same across them, except for the stock status dialog.
        builder.dialog<SaleRoute.AddTelneBex>(
            typeMap = SaleRoute.AddTelneBex.typeMap,
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.telneBexDestination,
        )

        builder.dialog<SaleRoute.AddExternalCustomer>(
            typeMap = SaleRoute.AddExternalCustomer.typeMap,
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.addExternalCustomerDestination,
        )

        // Selecting a customer and filling in customer data are separate full-screen routes, each
        // with its own typeMap.
        builder.composable<SaleRoute.SelectCustomer>(
            typeMap = SaleRoute.SelectCustomer.typeMap,
            content = SaleDestinations.selectCustomerDestination,
        )

        builder.composable<SaleRoute.FillCustomerData>(
            typeMap = SaleRoute.FillCustomerData.typeMap,
            content = SaleDestinations.fillCustomerDataDestination,
        )

        builder.dialog<SaleRoute.ParkBillWithName>(
            typeMap = SaleRoute.ParkBillWithName.typeMap,
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.parkBillDestination,
        )

        // Parking to a table has two screen routes, this one and the map variant below, and each
        // decodes its own arguments through its typeMap.
        builder.composable<SaleRoute.ParkBillToTable>(
            typeMap = SaleRoute.ParkBillToTable.typeMap,
            content = SaleDestinations.parkBillToTableDestination,
        )

        builder.composable<SaleRoute.ParkBillToTableMap>(
            typeMap = SaleRoute.ParkBillToTableMap.typeMap,
            content = SaleDestinations.parkBillToTableContentDestination,
        )

        builder.composable<SaleRoute.OpenTabs>(
            typeMap = SaleRoute.OpenTabs.typeMap,
            content = SaleDestinations.openTabsDestination,
        )

        builder.composable<SaleRoute.OpenTabsMap>(
            content = SaleDestinations.billsDestination,
        )

        // Joining parked bills on a table is shown as a dialog over the current screen rather than
        // as a full-screen route.
        builder.dialog<SaleRoute.ParkedBillsTableJoin>(
            typeMap = SaleRoute.ParkedBillsTableJoin.typeMap,
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.billsTableJoinDestination,
        )

        builder.dialog<SaleRoute.SelectBillItemQuantityToMove>(
            typeMap = SaleRoute.SelectBillItemQuantityToMove.typeMap,
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.selectQuantityDestination,
        )

        builder.dialog<SaleRoute.AddBillItemNotes>(
            typeMap = SaleRoute.AddBillItemNotes.typeMap,
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.addBillItemNotesDestination,
        )

        // Uses the platform default width only when not read-only
        builder.dialog<SaleRoute.StockStatus>(
            typeMap = SaleRoute.StockStatus.typeMap,
            dialogProperties = DialogProperties(
                dismissOnBackPress = defaultDialogProperties.dismissOnBackPress,
                dismissOnClickOutside = defaultDialogProperties.dismissOnClickOutside,
                usePlatformDefaultWidth = !readOnly,
            ),
            content = SaleDestinations.billItemStockDestination,
        )

        builder.dialog<SaleRoute.DaldenorBlocked>(
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.blockedDestination,
        )

        builder.dialog<SaleRoute.UpdateBillItemQuantity>(
            typeMap = SaleRoute.UpdateBillItemQuantity.typeMap,
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.updateQuantityDestination,
        )

        builder.dialog<SaleRoute.ItemDiscount>(
            typeMap = SaleRoute.ItemDiscount.typeMap,
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.discountDestination,
        )

        builder.dialog<SaleRoute.DraroNo>(
            typeMap = SaleRoute.DraroNo.typeMap,
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.itemDiscountDestination,
        )

        // Secondary bill item actions open as a dialog; the VAT dialogs below follow the same
        // shared-properties pattern.
        builder.dialog<SaleRoute.SelectBillItemSecondaryAction>(
            typeMap = SaleRoute.SelectBillItemSecondaryAction.typeMap,
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.secondaryActionDestination,
        )

        builder.dialog<SaleRoute.UpdateBillItemVat>(
            typeMap = SaleRoute.UpdateBillItemVat.typeMap,
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.melnoNiaDestination,
        )

        builder.dialog<SaleRoute.SelectBillItemSecondaryVat>(
            typeMap = SaleRoute.SelectBillItemSecondaryVat.typeMap,
            dialogProperties = defaultDialogProperties,
            content = SaleDestinations.selectSecondaryVatDestination,
        )

        builder.composable<SaleRoute.IxviVexList>(
            content = SaleDestinations.ixviVexDestination,
        )

        // Cancellation data is collected on a full-screen route rather than in a dialog.
        builder.composable<SaleRoute.AddBillCancellationData>(
            typeMap = SaleRoute.AddBillCancellationData.typeMap,
            content = SaleDestinations.billCancellationDataDestination,
        )
    }
}
