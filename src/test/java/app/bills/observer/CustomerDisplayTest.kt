/*
 * Sets up the shared object graph as a logged-in device with Slovakia as its company and business
 * country and its printer at a local fiscal module. It then builds the sale screen's view model
 * and watches the module's recorded requests for display commands. The country sync and selection,
 * printer address, display setting and login are all in place before the view model is created, so
 * it starts from them. Each test instance starts its own module and API and builds its own
 * view-model store, and stop() releases all three.
 */
package app.bills.observer

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.provider.articles.Country
import app.user.User
import config.ValueType
import fenvatec.FenvaTecEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import login.LoginState
import marking.ClientContext
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import sale.overview.OverviewScreenViewModel
import sale.overview.overviewScreenViewModel
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import stubs.FiscalModuleStandIn

/**
 * With the customer display turned on in the device settings, the sale screen's view model (as
 * the object graph builds it) sends its bill, item by item with the total, to the fiscal module's
 * display as a JSON display command, and sends it again when an item is added.
 */
@RunWith(AndroidJUnit4::class)
class CustomerDisplayTest {

    /**
     * The test reads this module's recorded requests, and its port becomes the printer port below.
     */
    private val module = FiscalModuleStandIn()
    private val api = startApiStandIn()
    private val component = ApplicationProvider.getApplicationContext<ClientContext>().component
    /**
     * Keeping a separate store lets stop() clear every view model this test made.
     */
    private val viewModels = ViewModelStore()

    @After
    fun stop() {
        // The store is cleared first, so the view model ends before the module and API it talks to
        // are shut down.
        viewModels.clear()
        module.close()
        stopApiStandIn(api)
    }

    @Test
    fun theSalesBillAndItsItemsAreShownOnTheCustomerDisplay() {
        component.activationsSettings.settings.putString("pairingId", "1")
        runBlocking {
            // Collecting the whole synchronize flow makes the sync finish before any country is
            // selected from it.
            component.countryRepository.synchronize(true).toList()
            component.countryRepository.selectCompanyCountry(Country.CountryCode("SK"))
            component.countryRepository.selectBusinessCountry(Country.CountryCode("SK"))
        }
        component.settingsStore.setPrinterIp("127.0.0.1")
        // Together with the loopback address, this sends fiscal commands to this test's module.
        component.settingsStore.setPrinterPort(module.port.toString())
        // The setting that turns the display on, as the settings synchronization stores it.
        component.settingsDatabase.result.insert(FenvaTecEntity("cache_size", "true", ValueType.BOOL.number, Clock.System.now(), false))
        // The state is exposed read-only, so this cast works only while the repository keeps a
        // MutableStateFlow behind it. Any other type throws ClassCastException here.
        @Suppress("UNCHECKED_CAST")
        (component.authRepository.state as MutableStateFlow<LoginState>).value = LoginState.LoggedIn(User.UserId(1), "1", "Cashier")

        // get() runs the single initializer on its first call and keeps the view model in
        // viewModels.
        val sale = ViewModelProvider(viewModels, viewModelFactory { initializer { component.overviewScreenViewModel(SavedStateHandle()) } })
            .get(OverviewScreenViewModel::class.java)
        val billId = awaitValue("the sale's bill") { sale.billId.value }
        // The first display command arrives before any item exists, so it must show an empty item
        // list.
        val empty = awaitValue("the empty bill on the display") { module.requests.firstOrNull { it.startsWith("FJSONDISP") } }
        // The item is added through the repository, not the view model, so only the view model's
        // observation of the bill can send the second display.
        runBlocking { component.billItemRepository.createItem(billId.value, 12.5, "Coffee") }
        // lastOrNull takes the newest display command that names the item.
        val shown = awaitValue("the item on the display") { module.requests.lastOrNull { it.startsWith("FJSONDISP") && "Coffee" in it } }

        // The request text is the failure message, so a failed check prints what was actually
        // sent.
        assertTrue(empty, empty.contains("\"jsonType\":\"Display\"") && empty.contains("\"items\":[]"))
        assertTrue(shown, shown.contains("\"n\":\"Coffee\"") && shown.contains("12.50"))
    }
}
