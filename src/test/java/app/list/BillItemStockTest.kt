/*
 * Makes a sale bill with one item that has a name but no article, builds the stock view model for
 * that item through the graph's view model factories, and pumps the main looper until its state
 * becomes Error. Before that, it activates the device, sets a pairing id and puts a logged-in
 * cashier straight into the login state, so the bill and item can be created without any screen.
 */
package app.list

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillItem
import app.bill.BillType
import app.user.User
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import login.LoginState
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.useActivatedDevice

/**
 * The error path of an item's stock (the stock from the sale screen: SaleItemSecondaryActionsFromHomeTest): the stock
 * view model that the graph builds gives an item without an article code the error state.
 */
@RunWith(AndroidJUnit4::class)
class BillItemStockTest {

    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = stopApiStandIn(standIn)

    /**
     * Passes the item id to the factory as the JSON encoding of a BillItemId, stored in the saved
     * state under the key billItemId.
     */
    private fun stockOf(itemId: String) = app.component.viewModelFactories
        .getValue(BillItemStockViewModel::class.java)(
            SavedStateHandle(mapOf("billItemId" to Json.encodeToString(BillItem.BillItemId.serializer(), BillItem.BillItemId(itemId)))),
        ) as BillItemStockViewModel

    /**
     * Polls the condition; between polls it runs the main looper's queued tasks and sleeps 20 ms,
     * so work posted to the main thread can finish. After 120 s, check throws an
     * IllegalStateException that names what was awaited.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun anItemWithoutAnArticleCodeGetsTheErrorState() {
        app.useActivatedDevice()
        app.component.activationsSettings.settings.putString("pairingId", "1")
        // The cast sets the cashier directly without the login flow; if the state were not a
        // MutableStateFlow, it would throw a ClassCastException here.
        @Suppress("UNCHECKED_CAST")
        (app.component.authRepository.state as MutableStateFlow<LoginState>).value =
            LoginState.LoggedIn(User.UserId(1), "1", "Cashier")
        val billId = runBlocking { app.component.billRepository.createBill(0, BillType.Sale) }
        // The item gets only a price and a name, no article, and its id is what stockOf passes on.
        val noArticle = runBlocking { app.component.billItemRepository.createItem(billId, 1.2, "Voda") }
        val none = stockOf(noArticle)
        waitFor("the error of an item without an article code") { none.state.value == BillItemStockUiState.Error }
    }
}
