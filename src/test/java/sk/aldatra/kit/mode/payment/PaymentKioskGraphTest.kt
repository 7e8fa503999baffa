package sk.aldatra.kit.mode.payment

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation3.NavigationCommand
import inactivity.dialog.InactivityDialogViewModel
import norvoto.NorvoToAction
import norvoto.NorvoToViewModel
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import payment.selection2.SelectionScreenUiState
import payment.selection.SelectionViewModel
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.logInCashier
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import stubs.FiscalModuleStandIn
import sk.aldatra.fiskalpromobile.android.syncArticles

/**
 * The payment kiosk's screens' view models as the graph builds them: the choice of how to pay (J69)
 * the payment of a document by its variable symbol (J72) and the inactivity countdown (J75).
 */
@RunWith(AndroidJUnit4::class)
class PaymentKioskGraphTest {

    // The start synchronizes with the server; the stand-in answers it.
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()
    private val routes = mutableListOf<Any?>()

    @After
    fun tearDown() = stopApiStandIn(standIn)

    private inline fun <reified T : ViewModel> viewModel(): T {
        val viewModel = app.component.viewModelFactories.getValue(T::class.java)(SavedStateHandle()) as T
        viewModel.viewModelScope.launch {
            app.component.navigationManagerProvider.get().events().collect {
                routes += (it as? NavigationCommand.Destination)?.route
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel
    }

    @Test
    fun theDefaultModeOffersTheCatalogueAndATapOpensIt() {
        val viewModel = viewModel<SelectionViewModel>()
        val types = runBlocking { viewModel.selectionFlow.first() }.paymentTypes
        assertEquals(listOf(SelectionScreenUiState.PaymentType.CATALOG), types)

        viewModel.onPaymentTypeClick(types.single())
        awaitValue("the catalogue route") { routes.firstOrNull { it == PaymentRoute.Catalog } }
    }

    @Test
    fun theInactivityDialogCountsDownAndReturnsToTheIntro() {
        val viewModel = viewModel<InactivityDialogViewModel>()
        assertEquals(30, viewModel.remainingSeconds.value)
        assertTrue(routes.isEmpty())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        awaitValue("the intro route") { routes.firstOrNull { it == PaymentRoute.Intro } }
        assertEquals(0, viewModel.remainingSeconds.value)
    }

    @Test
    fun aCompanysDocumentFoundByItsVariableSymbolOpensItsCheckoutAndAnUnknownSymbolIsInvalid() {
        // The synchronization stores the activated device's company (stubs/data/devices.json), whose
        // documents the server searches, and its numbering of new bills.
        FiscalModuleStandIn().use { app.syncArticles(it) }
        app.logInCashier()
        val viewModel = viewModel<NorvoToViewModel>()

        viewModel.onAction(NorvoToAction.OnValueChange("2026150"))
        viewModel.onAction(NorvoToAction.OnContinueButtonClick)
        val checkout = awaitValue("the checkout route") { routes.filterIsInstance<PaymentRoute.Checkout>().firstOrNull() }
        assertTrue(standIn.requests.contains("POST /documents/v1.0/searchexternal"))
        assertNotNull(runBlocking { app.component.billRepositoryImpl.observeBill(checkout.billId.value).first() })

        viewModel.onAction(NorvoToAction.OnValueChange("1"))
        viewModel.onAction(NorvoToAction.OnContinueButtonClick)
        awaitValue("the invalid symbol route") { routes.firstOrNull { it == PaymentRoute.NorvoTo.Invalid } }
    }
}
