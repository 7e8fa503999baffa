package app.list

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import app.bill.BillItem
import app.billing2.BillItemEntity
import app.bill.BillType
import app.user.User
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json
import login.LoginState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.useActivatedDevice

/**
 * J33: a bill item's stock in the stores (the sale route StockStatus), through the view model that
 * the graph builds: the server stand-in answers articles/v1.0/getItemStockStatus for the item's
 * article; an item without an article code gets the error state.
 */
@RunWith(AndroidJUnit4::class)
class BillItemStockTest {

    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = stopApiStandIn(standIn)

    private fun stockOf(itemId: String) = app.component.viewModelFactories
        .getValue(BillItemStockViewModel::class.java)(
            SavedStateHandle(mapOf("billItemId" to Json.encodeToString(BillItem.BillItemId.serializer(), BillItem.BillItemId(itemId)))),
        ) as BillItemStockViewModel

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theStockOfTheItemsArticleComesFromTheServer() {
        app.useActivatedDevice()
        app.component.activationsSettings.settings.putString("pairingId", "1")
        @Suppress("UNCHECKED_CAST")
        (app.component.authRepository.state as MutableStateFlow<LoginState>).value =
            LoginState.LoggedIn(User.UserId(1), "1", "Cashier")
        val repository = app.component.billItemRepository
        val billId = runBlocking { app.component.billRepository.createBill(0, BillType.Sale) }
        val noArticle = runBlocking { repository.createItem(billId, 1.2, "Voda") }
        // The article 101 of the synchronized catalogue, with its code.
        val water = "stock-test-item"
        app.component.billRepository.insertBill(
            BillItemEntity(
                unit_price_incl_vat = 1.2, quantity = 1.0, cancelled_quantity = 0.0, vat_group_rate = 0.0,
                vat_group_index = 5, netto = null, amount_discount = null, percentual_discount = null,
                processed_total_sum_incl_disc = null, article_id = 101L, article_type_id = null,
                id = BillItem.BillItemId(water), name = "Minerálna voda 0,5 l", short_name = "Voda",
                bill_id = Bill.BillId(billId), reference = null, plu = "101", ean = "8580000000101",
                parent_id = null, serial_number = null, bill_order_id = null, characteristic1 = null,
                characteristic2 = null, created_at_utc = Clock.System.now(), measure_unit_id = 0,
            ),
        )

        val stock = stockOf(water)
        waitFor("the stock from the server") { stock.state.value is BillItemStockUiState.Data }
        val data = stock.state.value as BillItemStockUiState.Data
        assertEquals("Minerálna voda 0,5 l", data.item)
        assertEquals(
            listOf(1 to 24.0, 2 to 120.0),
            data.stores.sortedBy { it.number }.map { it.number to it.variants.single().availableQuantity },
        )

        val none = stockOf(noArticle)
        waitFor("the error of an item without an article code") { none.state.value == BillItemStockUiState.Error }
    }
}
