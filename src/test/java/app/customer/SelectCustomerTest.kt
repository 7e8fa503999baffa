package app.customer

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import app.bill.BillLantaZoCustomerId
import app.bill.BillType
import app.contacts2.ContactsSettingsDataSource
import app.sync.contacts.SynchronizeContactsUseCase
import app.user.User
import contacts.data.ContactsLocalDataSource
import contacts.data.ContactsRepositoryImpl
import customer.lookup.SearchCustomerUseCase
import customer.model.Party
import customers.CompanyCustomersRequest
import customers.PersonCustomersRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import login.LoginState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.useActivatedDevice

/**
 * J37: the customer picker of the sale route SelectCustomer, through the view model that the graph
 * builds: the address book synchronized from the server stand-in is searched, and the chosen person
 * is set on the bill in the bill store. The scanner's lookup by card id tells a miss from a match.
 */
@RunWith(AndroidJUnit4::class)
class SelectCustomerTest {

    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @After
    fun tearDown() {
        scope.cancel()
        stopApiStandIn(standIn)
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aFoundPersonIsSetOnTheBill() {
        app.useActivatedDevice()
        app.component.activationsSettings.settings.putString("pairingId", "1")
        @Suppress("UNCHECKED_CAST")
        (app.component.authRepository.state as MutableStateFlow<LoginState>).value =
            LoginState.LoggedIn(User.UserId(1), "1", "Cashier")
        val c = app.component
        val contacts = ContactsRepositoryImpl(
            c.ioCoroutineDispatcher, PersonCustomersRequest(c.apiClient), CompanyCustomersRequest(c.apiClient),
            ContactsLocalDataSource(c.billDatabase, c.ioCoroutineDispatcher),
            ContactsSettingsDataSource(c.ioCoroutineDispatcher, c.preferenceStorage),
        )
        assertTrue(runBlocking { SynchronizeContactsUseCase(c.serialNumberRepository, contacts)(true) })
        // The person has no card: a card id finds nobody.
        assertEquals(SearchCustomerUseCase.SearchResult.NotFound, runBlocking { SearchCustomerUseCase(contacts)("1001") })

        val billId = runBlocking { c.billRepository.createBill(0, BillType.Sale) }
        val picker = c.viewModelFactories.getValue(SelectCustomerViewModel::class.java)(
            SavedStateHandle(
                mapOf(
                    "billId" to Json.encodeToString(Bill.BillId.serializer(), Bill.BillId(billId)),
                    "predefinedInput" to "kov",
                ),
            ),
        ) as SelectCustomerViewModel
        scope.launch { picker.customers.collect {} }
        waitFor("the customers that match") { picker.customers.value.isNotEmpty() }
        val person = picker.customers.value.single() as Party.PartyPerson
        assertEquals("Kováčová", person.data.lastName)

        CustomerActionHandler(picker, person)()
        waitFor("the customer on the bill") {
            runBlocking { c.billRepositoryImpl.observeBill(billId).first() }?.lantaZoCustomerData != null
        }
        val customer = runBlocking { c.billRepositoryImpl.observeBill(billId).first() }!!.lantaZoCustomerData!!
        assertEquals(BillLantaZoCustomerId.PersonIdentifier(person.data.id), customer.customerIdentifier)
        assertEquals(5.0, customer.discountPercentage)
    }
}
