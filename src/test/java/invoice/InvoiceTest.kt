package invoice

import android.os.Looper
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.billprint.SendBillStatusDisplayCommandsUseCase
import app.bill.BillType
import app.bills.observer.SecondaryDisplayBillStatusObserver
import app.bills.usecase.CheckoutTest
import app.documents.CreateInvoiceUseCase
import app.documents.IsExternalDocumentsSearchEnabledUseCase
import app.navigation2.NavigatorForwarder
import app.navigation3.NavigationCommand
import app.pelnevel.deposit.CurrencyProvider
import app.scan.InvoiceSource
import app.textfield.UiState
import change.ChangeCalculator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import util.compression.CompressionUtils

/**
 * J61: an invoice is paid by its reference and amount: the invoice screen's view model, built from
 * the graph's parts, refuses an empty reference, then creates the invoice bill in the bill store and
 * opens its checkout, where it is paid in cash and printed by the fiscal module (its stand-in) with
 * the reference in its footer.
 * CheckoutTest's setup is shared (country, cash payment type, drawer, module, cashier).
 */
@RunWith(AndroidJUnit4::class)
class InvoiceTest {

    private val checkout = CheckoutTest()
    private val component get() = checkout.component
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @Before
    fun start() = checkout.start()

    @After
    fun stop() {
        scope.cancel()
        checkout.stop()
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
    fun anInvoiceWithoutAReferenceIsRefusedAndOneWithItIsPaid() {
        val c = component
        val opened = mutableListOf<SaleRoute.Checkout>()
        scope.launch {
            c.navigationManagerProvider.get().events().collect { command ->
                ((command as? NavigationCommand.Destination)?.route as? SaleRoute.Checkout)?.let(opened::add)
            }
        }
        val viewModel = InvoiceScreenViewModel(
            SavedStateHandle(),
            CurrencyProvider(c.countryRepository),
            NavigatorForwarder(c.navigationManagerProvider.get()),
            InvoiceSource(c.barcodeScanner),
            CreateInvoiceUseCase(c.billRepositoryImpl, c.billItemRepository, c.authRepository, c.stringResources),
            SecondaryDisplayBillStatusObserver(
                SendBillStatusDisplayCommandsUseCase(c.nativeProtocolClient, c.countryConfigMapper), ChangeCalculator(), c.rounder,
                c.settingsStore, c.billRepositoryImpl, c.billItemRepository, c.billPaymentRepository, CompressionUtils, scope,
            ),
            IsExternalDocumentsSearchEnabledUseCase(c.serialNumberRepository, c.deviceService),
        )
        scope.launch { viewModel.uiState.collect {} }

        viewModel.onAction(InvoiceScreenAction.UpdateAmount(TextFieldValue("12,5")))
        viewModel.onAction(InvoiceScreenAction.Confirm)
        waitFor("the refusal") { viewModel.uiState.value.referenceNumberUiState is UiState.ErrorState }
        assertTrue(opened.isEmpty())

        viewModel.onAction(InvoiceScreenAction.UpdateReferenceNumber(TextFieldValue("INV-1")))
        viewModel.onAction(InvoiceScreenAction.Confirm)
        waitFor("the invoice's checkout") { opened.isNotEmpty() }

        val billId = opened.single().billId.value
        runBlocking {
            assertEquals(BillType.Invoice, c.billRepositoryImpl.observeBill(billId).first()!!.type)
            c.addSelectedPaymentToBillUseCase.addSelectedPayment(billId, checkout.cash, 12.5, 1)
            c.checkoutUseCase.observeBill(billId).toList()
        }
        val document = checkout.module.documents.last()
        assertEquals("3", document.type)
        assertEquals("12.50", document.items.single()["FITEMAMOUNT"])
        assertTrue("FTFOOTER1\tINV-1" in document.texts)
    }
}
