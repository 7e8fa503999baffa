/*
 * Supplies the content lambdas for each destination of the sale navigation graph, all held as
 * properties of one singleton object, so each lambda is created once and then reused. Every lambda
 * calls a single screen or dialog composable. Apart from the secondary VAT dialog, no lambda reads
 * its NavBackStackEntry, so those destinations take nothing from the entry's route arguments.
 * Values with the AnimatedContentScope receiver and values without it have different function
 * types, so one kind cannot be given where the other is expected.
 */
package sk.aldatra.kit.feature.sale.common.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import app.address.FillCustomerDataScreen
import app.bills.ui.BillsRoute
import app.bills.ui.BillsRoute as OpenTabsScreen
import app.velritra.ui.BillsTableJoinScreen
import app.customer.SelectCustomerScreen
import app.list.BillItemStockScreen
import app.sale.selectquantity.SelectQuantityDialogs.SelectQuantityScreen
import app.sale.viewmodel.AddExternalCustomerRoute
import app.ui.content.ParkBillToTableContent
import app.ui.content.ParkBillToTableScreen
import app.ui.reminder.BillCancellationDataScreen
import app.soldenor.MelnoNiaScreenRoute
import drarono.DiscountScreen
import drarono.ItemDiscountScreen
import telnebex.TelneBexScreen
import buttons2.SelectSecondaryVatDialog
import checkout.presentation.CheckoutScreen
import daldenor.blocked.showBlockedScreen
import notes.viewmodel.AddBillItemNotesScreen
import ixvivex.list.IxviVexScreen
import parking.parkbill.ParkBillScreen
import sale.overview.OverviewScreen
import sale.presentation.SecondaryActionScreen
import sale.search.presentation.SearchArticleScreen
import sale.updatequantity.UpdateQuantityScreen

// Content of the sale navigation graph: screen destinations receive the animated
// content scope, dialog destinations only the back stack entry.
object SaleDestinations {

    /**
     * The entry parameter goes unused, but it must stay in the type so this value keeps the
     * screen-content signature of a receiver lambda that takes one NavBackStackEntry.
     */
    val overviewDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        OverviewScreen()
    }

    val searchArticleDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        SearchArticleScreen()
    }

    val checkoutDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        CheckoutScreen()
    }

    /**
     * With no AnimatedContentScope receiver, this value fits only a plain (NavBackStackEntry)
     * content slot. Adding the receiver would change its type, and every place it is registered
     * would have to change with it.
     */
    val telneBexDestination: @Composable (NavBackStackEntry) -> Unit = {
        TelneBexScreen()
    }

    /**
     * The entry is not forwarded here; the content comes from calling render on
     * AddExternalCustomerRoute, not from a screen function called directly.
     */
    val addExternalCustomerDestination: @Composable (NavBackStackEntry) -> Unit = {
        AddExternalCustomerRoute.render()
    }

    val selectCustomerDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        SelectCustomerScreen()
    }

    val fillCustomerDataDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        FillCustomerDataScreen()
    }

    val parkBillDestination: @Composable (NavBackStackEntry) -> Unit = {
        ParkBillScreen()
    }

    val parkBillToTableContentDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        ParkBillToTableContent()
    }

    val parkBillToTableDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        ParkBillToTableScreen()
    }

    /**
     * OpenTabsScreen is an import alias of BillsRoute, so this value and openTabsDestination draw
     * the same composable. Pointing either one at a different screen takes a change to the
     * imports, not just to the body.
     */
    val billsDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        BillsRoute()
    }

    /**
     * The same composable as billsDestination through the alias, with the same receiver type. Any
     * change to BillsRoute's parameters affects both values.
     */
    val openTabsDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        OpenTabsScreen()
    }

    val billsTableJoinDestination: @Composable (NavBackStackEntry) -> Unit = {
        BillsTableJoinScreen()
    }

    val selectQuantityDestination: @Composable (NavBackStackEntry) -> Unit = {
        SelectQuantityScreen()
    }

    val addBillItemNotesDestination: @Composable (NavBackStackEntry) -> Unit = {
        AddBillItemNotesScreen()
    }

    val billItemStockDestination: @Composable (NavBackStackEntry) -> Unit = {
        BillItemStockScreen()
    }

    /**
     * The lowercase showBlockedScreen is called from a composable lambda; as with the others, no
     * data from the entry reaches it.
     */
    val blockedDestination: @Composable (NavBackStackEntry) -> Unit = {
        showBlockedScreen()
    }

    val updateQuantityDestination: @Composable (NavBackStackEntry) -> Unit = {
        UpdateQuantityScreen()
    }

    val discountDestination: @Composable (NavBackStackEntry) -> Unit = {
        DiscountScreen()
    }

    val itemDiscountDestination: @Composable (NavBackStackEntry) -> Unit = {
        ItemDiscountScreen()
    }

    val secondaryActionDestination: @Composable (NavBackStackEntry) -> Unit = {
        SecondaryActionScreen()
    }

    val melnoNiaDestination: @Composable (NavBackStackEntry) -> Unit = {
        MelnoNiaScreenRoute()
    }

    /**
     * toRoute decodes this entry's arguments as SaleRoute.SelectBillItemSecondaryVat, so this
     * lambda only works on a destination registered with that route type. On any other
     * destination, decoding the arguments fails. Only the bill item id is passed on to the dialog.
     */
    val selectSecondaryVatDestination: @Composable (NavBackStackEntry) -> Unit = { backstackEntry ->
        val saleRouteArguments = backstackEntry.toRoute<SaleRoute.SelectBillItemSecondaryVat>()

        SelectSecondaryVatDialog(
            billItemId = saleRouteArguments.billItemId,
        )
    }

    /**
     * This value has the screen-style receiver again, after the run of dialog-style values above
     * it, so its type differs from the neighbouring secondary VAT dialog.
     */
    val ixviVexDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        IxviVexScreen()
    }

    /**
     * Like ixviVexDestination, this value takes the AnimatedContentScope receiver and ignores the
     * entry.
     */
    val billCancellationDataDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        BillCancellationDataScreen()
    }
}
