package sale.overview

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.articles.events.ArticleEvent
import app.bill.BillItem
import app.discount.Discount
import sale.discount.DiscountType
import drarono.ItemDiscountViewModel
import drarono.actions.DiscountAction
import app.navigation3.NavigationCommand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowMediaPlayer
import pos.bill.action.BillAction
import pos.bill.action.ItemQuantityAction
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.logInCashier
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.syncArticles
import stubs.FiscalModuleStandIn

/**
 * J26, J30, J36, J32, J37, J31 through the sale view model that the graph builds: the keypad's PLU puts the
 * article on the bill and selects it; the toolbar's + raises the selected item's quantity; the item
 * discount dialog's view model (the toolbar's discount route) stores a percentage discount; a long
 * press opens the item's secondary actions, the customer button the customer's route; the remove button asks for a confirmation and the confirmed item leaves the bill.
 */
@RunWith(AndroidJUnit4::class)
class SaleItemActionsTest {

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        module.close()
        stopApiStandIn(standIn)
    }

    @Test
    fun aPluItemIsRaisedDiscountedAndRemoved() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        app.syncArticles(module)
        app.logInCashier()
        val viewModel = app.component.overviewScreenViewModel(SavedStateHandle())
        val billId = awaitValue("the sale's bill") { viewModel.billId.value }
        val items = app.component.billItemRepository.getItemsFlow(billId.value)

        viewModel.onOverviewAction(ArticleEvent.MarkingConfirmInput("102"))
        val item = awaitValue("the PLU's article on the bill") { items.first()?.singleOrNull() }
        assertEquals("102", item.plu)
        awaitValue("the new item selected") { viewModel.selectedItem.value }

        DiscountActionHandler(viewModel)(ItemQuantityAction.IncreaseQuantity)
        awaitValue("quantity 2") { items.first()?.singleOrNull()?.takeIf { it.quantity == 2.0 } }

        val discount = app.component.viewModelFactories.getValue(ItemDiscountViewModel::class.java)(
            SavedStateHandle(mapOf("billItemId" to Json.encodeToString(BillItem.BillItemId.serializer(), item.id))),
        ) as ItemDiscountViewModel
        discount.onAction(DiscountAction.InputConfirmed(DiscountType.Percentage, 10.0))
        val discounted = awaitValue("the discount on the item") { items.first()?.singleOrNull()?.takeIf { it.discount != null } }
        assertEquals(10.0, (discounted.discount as Discount.Percentage).percent, 0.0)
        discount.viewModelScope.cancel()

        // The item's long press opens its secondary actions; the customer button opens the external
        // customer id (the stand-in's settings turn it on) in the customer picker's place.
        val routes = mutableListOf<Any>()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch {
            app.component.navigationManagerProvider.get().events().collect { (it as? NavigationCommand.Destination)?.route?.let(routes::add) }
        }
        viewModel.onAction(BillAction.BillItemLongClick(item.id))
        assertEquals(item.id, awaitValue("the secondary actions") { routes.filterIsInstance<SaleRoute.SelectBillItemSecondaryAction>().firstOrNull() }.billItemId)
        viewModel.onAction(BillAction.SelectCustomer)
        assertEquals(billId, awaitValue("the customer route") { routes.filterIsInstance<SaleRoute.AddExternalCustomer>().firstOrNull() }.billId)
        scope.cancel()

        val row = viewModel.billRows.value.filterIsInstance<app.catalog2.BillItem.SaleItem>().single()
        viewModel.onAction(BillAction.RemoveBillItem(row))
        awaitValue("the removal asked") { viewModel.emitUnableToPrintBillError.value }
        viewModel.onAction(BillAction.ConfirmRemoveBillItemDialog)
        awaitValue("the item removed") { items.first()?.takeIf { it.isEmpty() } }
        viewModel.viewModelScope.cancel()
    }
}
