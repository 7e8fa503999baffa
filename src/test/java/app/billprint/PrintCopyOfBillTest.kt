package app.billprint

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillType
import app.billing2.PaymentTypeEntity
import app.provider.articles.Country
import app.status.LoadState
import app.user.User
import drawer.DrawerItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import login.LoginState
import marking.ClientContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import payment2.PaymentType
import payment2.PaymentType.PaymentMethod
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import stubs.FiscalModuleStandIn

/**
 * J107: the copy of a printed bill is printed through the graph's use case: the bill's document goes
 * to the fiscal module (its stand-in on loopback) again, with the same uid, and the drawer is not
 * opened again. An unknown bill prints nothing.
 */
@RunWith(AndroidJUnit4::class)
class PrintCopyOfBillTest {

    private val module = FiscalModuleStandIn()
    private val api = startApiStandIn()
    private val component = ApplicationProvider.getApplicationContext<ClientContext>().component
    private val cash = PaymentType(PaymentMethod.CASH, "Cash", cashReturnAllowed = true, combinedPayments = true)

    @Before
    fun start() {
        component.activationsSettings.settings.putString("pairingId", "1")
        runBlocking {
            component.countryRepository.synchronize(true).toList()
            component.countryRepository.selectCompanyCountry(Country.CountryCode("SK"))
            component.countryRepository.selectBusinessCountry(Country.CountryCode("SK"))
        }
        component.billDatabase.paymentTypeQueries.insert(PaymentTypeEntity(1, "Cash", true, null, 1.0, false, false, false, null))
        runBlocking { component.drawerRepository.recordDrawerStateForTrackedPaymentTypes(listOf(DrawerItem(0, PaymentMethod.CASH, 100.0))) }
        component.settingsStore.setPrinterIp("127.0.0.1")
        component.settingsStore.setPrinterPort(module.port.toString())
        @Suppress("UNCHECKED_CAST")
        (component.authRepository.state as MutableStateFlow<LoginState>).value =
            LoginState.LoggedIn(User.UserId(1), "1", "Cashier")
        val end = System.currentTimeMillis() + 20_000
        while (component.nativeProtocolCommandsCreator.country.value == null) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for the country" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @After
    fun stop() {
        module.close()
        stopApiStandIn(api)
    }

    @Test
    fun aPrintedBillsCopyIsSentToTheModuleAndAnUnknownBillPrintsNothing() = runBlocking {
        val bills = component.billRepositoryImpl
        val id = bills.insertBill(component.getCurrentClosureIdUseCase().value, BillType.Sale)
        component.billItemRepository.createItem(id.value, 12.5, "Coffee")
        bills.sendNumber(bills.observeBill(id.value).first()!!.copy(totalSum = 12.5, totalSumIncDisc = 12.5))
        val bill = bills.observeBill(id.value).first()!!
        component.addSelectedPaymentToBillUseCase.addSelectedPayment(bill.id.value, cash, 12.5, 1)
        component.checkoutUseCase.observeBill(bill.id.value).toList()
        val drawerOpenings = module.drawerOpenings

        val copy = component.printCopyOfBillUseCase(bill.id.value).toList()
        val unknown = component.printCopyOfBillUseCase("no-such-bill").toList()

        assertTrue(copy.last() is LoadState.Success)
        assertEquals(2, module.documents.size)
        assertEquals(bill.uuid, module.documents.last().uid)
        assertEquals("12.50", module.documents.last().items.single()["FITEMAMOUNT"])
        assertEquals(drawerOpenings, module.drawerOpenings)
        assertTrue(unknown.isEmpty())
        assertEquals(2, module.documents.size)
    }
}
