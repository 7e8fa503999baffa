package checkout3

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import app.bill.BillType
import app.catalog.presentation.CatalogViewModel
import app.currency.MonetaryFormatter
import banknoterecycler.BanknoteRecycler
import catalog.Item
import catalog.navigation.CatalogNavAction
import coinlib.CoinLib
import java.math.BigDecimal
import java.time.Duration
import kiosk.cash.closeKioskCash
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.ShadowActivatedStart
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.logInCashier
import sk.aldatra.fiskalpromobile.android.recordCash
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.syncArticles
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitFor
import sk.aldatra.fiskalpromobile.android.waitForText
import sk.aldatra.kit.feature.kioskcashmodule.KioskCashActivity
import sk.aldatra.kit.mode.payment.PaymentActivity
import stubs.FiscalModuleStandIn

/**
 * The payment kiosk's checkout paid in cash (J73): the catalogue puts an article into the bill and
 * opens the checkout, whose Cash opens the kiosk cash module (showKioskCash) for the amount due; a coin
 * and a 5 note go in, the coin machine gives the change, and the module's result reaches the checkout, which
 * sends the sale to the fiscal module and stores the bill as paid. The app starts as on a device activated
 * earlier (ShadowActivatedStart): the receipt is printed for the business country that the start finds.
 */
class KioskCheckoutCashTest : KioskCheckoutCash() {

    @Test
    fun aCashPaymentAtTheKioskCheckoutSendsTheSaleAndPaysTheChange() {
        CoinLib.attach(coins, coins.map { 20 })
        val due = payWithAFiveNote(coin = "0.50")
        val sale = module.documents.single { it.items.isNotEmpty() }
        assertTrue(sale.payments.toString(), sale.payments.isNotEmpty())
        awaitValue("the change") { CoinLib.dispensed.takeIf { it.signum() > 0 } }
        // The change counts both the coin and the note (J141, J142).
        assertEquals(0, BigDecimal("5.50").subtract(due.toBigDecimal()).compareTo(CoinLib.dispensed))
    }
}

/** The kiosk checkout's cash payment with a 5 note, which KioskCheckoutCashTest and the held KioskChangeSlipTest run. */
@RunWith(AndroidJUnit4::class)
@Config(shadows = [coin.controller.ShadowCoinMachine::class, ShadowActivatedStart::class], instrumentedPackages = ["coin.controller", "com.zalbenix.coinmodule.control"])
abstract class KioskCheckoutCash {

    @get:Rule
    val compose = createEmptyComposeRule()

    protected val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()
    protected val coins = listOf("0.10", "0.20", "0.50", "1.00", "2.00").map(::BigDecimal)

    @After
    fun tearDown() {
        app.closeKioskCash()
        module.close()
        stopApiStandIn(standIn)
    }

    /** Pays the checkout of the catalogue's first article with a 5 note (after a [coin]); returns the amount due. */
    protected fun payWithAFiveNote(coin: String? = null): Double {
        app.syncArticles(module)
        app.logInCashier()
        // A cash sale needs cash in the drawer (the checkout's drawer check): the day's deposit.
        app.recordCash(BillType.Deposit, 50.0)
        BanknoteRecycler.attach(listOf(5, 10, 20), listOf(0, 3, 2))
        var due = 0.0
        ActivityScenario.launch(PaymentActivity::class.java).use { payment ->
            compose.waitForText(app.text("intro_start"))
            // The catalogue (as the kiosk's catalogue screen has it) adds the tapped article and opens the checkout.
            val catalog = app.component.viewModelFactories.getValue(CatalogViewModel::class.java)(SavedStateHandle()) as CatalogViewModel
            catalog.viewModelScope.launch { catalog.state.collect {} }
            val group = awaitValue("a group") { catalog.state.value.selectedCatalog.filterIsInstance<Item.Group>().firstOrNull() }
            catalog.onAction(CatalogNavAction.OnCatalogItemClick(group))
            val article = awaitValue("an article") {
                catalog.state.value.takeIf { it.selectedCatalogPath == listOf(group) }?.selectedCatalog?.filterIsInstance<Item.Article>()?.firstOrNull()
            }
            // The catalogue opens the kiosk's bill as it loads: a tap before it adds to no bill. A bill id made
            // in the second of the deposit's waits a second on the main looper's clock, which moves only here.
            val billId = awaitValue("the kiosk's bill", Duration.ofSeconds(1)) { app.component.billManager.getAccessToken() }
            catalog.onAction(CatalogNavAction.OnCatalogItemClick(article))
            compose.waitForText(app.text("option1_text"))
            // The kiosk's payment cards are larger than the test's screen: the Cash card's click action.
            compose.onNode(hasClickAction() and hasText(app.text("option1_text"))).performSemanticsAction(SemanticsActions.OnClick)

            // The checkout's screen starts the cash module from its effect, on the composition's clock.
            var next: Intent? = null
            compose.waitFor(module) {
                payment.onActivity { next = shadowOf(it).peekNextStartedActivityForResult()?.intent }
                next != null
            }
            val started = next!!
            assertEquals(KioskCashActivity::class.java.name, started.component?.className)
            due = started.getDoubleExtra("amountToPay", 0.0)
            ActivityScenario.launchActivityForResult<KioskCashActivity>(started).use { cash ->
                BanknoteRecycler.connect()
                awaitValue("the recycler accepting", Duration.ofSeconds(1)) { BanknoteRecycler.accepting.takeIf { it } }
                // The change is planned from the coin machine's tables, which its start-up polling brings.
                awaitValue("the coin machine's tables") { app.component.coinMachine.takeIf { it.denominationReady && it.systemInfoReady } }
                // The coin is counted (on the coin machine's thread) before the note comes (on the recycler's).
                coin?.let { CoinLib.insertCoin(BigDecimal(it)); compose.waitForText(MonetaryFormatter.formatData(it.toDouble(), null).monetaryValue) }
                BanknoteRecycler.insertNote(5)
                compose.waitFor(module) {
                    var finishing = false
                    cash.onActivity { finishing = it.isFinishing }
                    finishing
                }
                val result = cash.result
                payment.onActivity { shadowOf(it).receiveResult(started, result.resultCode, result.resultData) }
            }
            compose.waitFor(module) { module.documents.lastOrNull()?.items?.isNotEmpty() == true }
            awaitValue("the paid bill") { app.component.billRepositoryImpl.observeBill(billId).first()?.takeIf { it.status == Bill.Status.PRINTED } }
            catalog.viewModelScope.cancel()
        }
        return due
    }
}
