/*
 * Drives the SaleViewModel from the application component's view-model factories against a bill
 * created in the bill repository, then polls the bill's stored customer identifier until each save
 * shows up. Order of setup matters: the device is activated, a pairing id is stored and the auth
 * state is forced to LoggedIn before the bill is created and the view model built. Because saves
 * finish asynchronously, waitFor keeps running the Robolectric main looper between checks so work
 * posted there can progress.
 */
package app.sale.viewmodel

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import app.bill.BillLantaZoCustomerId
import app.bill.BillType
import app.user.User
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
 * The external customer id of the sale route AddExternalCustomer, through the view model that
 * the graph builds: a typed id is stored on the bill in the bill store, and a blank one removes it.
 */
@RunWith(AndroidJUnit4::class)
class AddExternalCustomerTest {

    /**
     * startApiStandIn runs as each test instance is constructed, and its handle is kept so
     * tearDown can stop that same instance.
     */
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = stopApiStandIn(standIn)

    /**
     * Re-checks condition every 20 ms, idling the main looper each round, and fails with a message
     * naming what after 120 000 ms (two minutes).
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
    fun aTypedIdIsStoredOnTheBillAndABlankOneRemovesIt() {
        app.useActivatedDevice()
        app.component.activationsSettings.settings.putString("pairingId", "1")
        // The cast holds only if the repository's state is really a MutableStateFlow; setting it
        // directly puts the session in LoggedIn without going through a login.
        @Suppress("UNCHECKED_CAST")
        (app.component.authRepository.state as MutableStateFlow<LoginState>).value =
            LoginState.LoggedIn(User.UserId(1), "1", "Cashier")
        val c = app.component
        val billId = runBlocking { c.billRepository.createBill(0, BillType.Sale) }
        // Reads one emission of the bill's flow; a missing bill or missing customer data both read
        // as null, meaning no id.
        fun customerId() = runBlocking { c.billRepositoryImpl.observeBill(billId).first() }?.lantaZoCustomerData?.customerIdentifier
        // The saved state's "billId" entry carries the bill id as JSON text, encoded with BillId's
        // own serializer.
        val dialog = c.viewModelFactories.getValue(SaleViewModel::class.java)(
            SavedStateHandle(mapOf("billId" to Json.encodeToString(Bill.BillId.serializer(), Bill.BillId(billId)))),
        ) as SaleViewModel

        dialog.updateCustomerId("EXT-42")
        dialog.saveCustomerId()
        waitFor("the id on the bill") { customerId() != null }
        assertEquals("EXT-42", (customerId() as BillLantaZoCustomerId.ExternalIdentifier).identifier)

        // A string of only spaces counts as blank, and saving it is expected to clear the
        // identifier rather than store spaces.
        dialog.updateCustomerId("  ")
        dialog.saveCustomerId()
        waitFor("the id removed from the bill") { customerId() == null }
        // Cancelling viewModelScope stops the coroutines the view model launched so they do not
        // run on after the test.
        dialog.viewModelScope.cancel()
    }
}
