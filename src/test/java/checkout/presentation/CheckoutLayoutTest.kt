package checkout.presentation

import android.os.Looper
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import app.bills.usecase.CheckoutTest
import app.currency.MonetaryFormatter
import app.dimens.Theme
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

/**
 * J53/J54: the checkout screen's phone layout (the first commit's CheckoutContent) shows the bill's item
 * and a cash payment on it, and the payment's remove button takes it off the bill.
 */
@RunWith(AndroidJUnit4::class)
class CheckoutLayoutTest {

    private val checkout = CheckoutTest()

    @Before
    fun start() = checkout.start()

    @After
    fun stop() = checkout.stop()

    @Test
    fun aPaymentOnTheBillIsShownAndItsRemoveButtonTakesItOff() = removeAPaymentOnTheLayoutOf(CheckoutCompactScreenViewModel::class.java)

    @OptIn(ExperimentalTestApi::class)
    private fun removeAPaymentOnTheLayoutOf(layout: Class<out ViewModel>) {
        val bill = runBlocking { checkout.bill() }
        val route = SavedStateHandle(
            mapOf(
                "billId" to Json.encodeToString(Bill.BillId.serializer(), bill.id),
                "afterCheckoutDestination" to SaleRoute.AfterCheckoutDestination.SALE,
            ),
        )
        val viewModel = checkout.component.viewModelFactories
            .getValue(layout)(route) as BaseCheckoutScreenViewModel
        val end = System.currentTimeMillis() + 120_000
        while (viewModel.remainingAmountState.value != 12.5) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for the bill's total" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        runBlocking { SelectPaymentTypeCoroutine(viewModel, checkout.cash, 10.0, 1)(this) }

        // The compose test starts after the setup, whose waits run the main looper themselves.
        runComposeUiTest {
            setContent {
                Theme {
                    CheckoutScreenContent(viewModel, viewModel.observeState().collectAsState(), viewModel.renteVelVmDelegate.uiState.collectAsState())
                }
            }
            val payment = "Cash ${MonetaryFormatter.formatMonetary(10.0)}"
            waitUntil(timeoutMillis = 120_000) { onAllNodesWithText(payment).fetchSemanticsNodes().isNotEmpty() }
            onNodeWithText("Coffee", substring = true).assertExists()

            onNodeWithText("Cancel").performClick()

            val payments = checkout.component.checkoutUseCase.billLocalSource.getBillPayments(bill.id)
            waitUntil(timeoutMillis = 120_000) { runBlocking { payments.first() }.orEmpty().isEmpty() }
        }
    }
}
