package checkout3

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import app.bill.BillType
import app.currency.MonetaryFormatter
import banknoterecycler.BanknoteRecycler
import coinlib.CoinLib
import java.math.BigDecimal
import java.time.Duration
import kiosk.cash.closeKioskCash
import kotlinx.coroutines.flow.first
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
 * The payment kiosk's checkout paid in cash: from the intro's start the catalogue puts an article into the bill and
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
        // The change counts both the coin and the note.
        assertEquals(0, BigDecimal("5.50").subtract(due.toBigDecimal()).compareTo(CoinLib.dispensed))
    }

    @Test
    fun aTwentyNotesChangeComesInNotesFromTheDrumsAndTheRestInCoins() {
        CoinLib.attach(coins, coins.map { 20 })
        // Four 5 notes in the drums: the recycler gives three of them, the coin machine the rest.
        val due = payWithAFiveNote(note = 20, drums = listOf(4, 0, 0))
        awaitValue("the notes") { BanknoteRecycler.dispensed.takeIf { it == 15 } }
        awaitValue("the coins") { CoinLib.dispensed.takeIf { it.signum() > 0 } }
        assertEquals(0, BigDecimal("5.00").subtract(due.toBigDecimal()).compareTo(CoinLib.dispensed))
        // The printed document gives back as change what the machines paid out.
        val sale = module.documents.single { it.items.isNotEmpty() }
        val moneyBack = sale.payments.filter { "FPAYMONEYBACK" in it }.sumOf { it.getValue("FPAYAMOUNT").toDouble() }
        assertEquals(sale.payments.toString(), -15 - CoinLib.dispensed.toDouble(), moneyBack, 0.001)
    }
}

/**
 * The kiosk checkout's cash payment from the payment kiosk's intro, which KioskCheckoutCashTest,
 * KioskChangeSlipTest and KioskShortPaymentTest run.
 */
@RunWith(AndroidJUnit4::class)
// A kiosk's standing screen: on a phone's the screens' buttons lie below the window.
@Config(qualifiers = "w800dp-h1280dp", shadows = [coin.controller.ShadowCoinMachine::class, ShadowActivatedStart::class], instrumentedPackages = ["coin.controller", "com.zalbenix.coinmodule.control"])
abstract class KioskCheckoutCash {

    @get:Rule
    val compose = createEmptyComposeRule()

    protected val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    protected val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()
    protected val coins = listOf("0.10", "0.20", "0.50", "1.00", "2.00").map(::BigDecimal)

    @After
    fun tearDown() {
        app.closeKioskCash()
        module.close()
        stopApiStandIn(standIn)
    }

    /**
     * Pays the checkout of the catalogue's first article with a 5 note, or a [note] (after a [coin]), while the
     * recycler's drums of 5, 10 and 20 hold [drums]; returns the amount due.
     */
    protected fun payWithAFiveNote(coin: String? = null, note: Int = 5, drums: List<Int> = listOf(0, 3, 2)): Double = payInCash({ cash ->
        coin?.let(::insertCoin)
        BanknoteRecycler.insertNote(note)
        compose.waitFor(module) {
            var finishing = false
            cash.onActivity { finishing = it.isFinishing }
            finishing
        }
    }, drums) { billId ->
        compose.waitFor(module) { module.documents.lastOrNull()?.items?.isNotEmpty() == true }
        awaitValue("the paid bill") { app.component.billRepositoryImpl.observeBill(billId).first()?.takeIf { it.status == Bill.Status.PRINTED } }
    }

    /** The coin machine counts the [coin] (on its thread, before a note comes on the recycler's). */
    protected fun insertCoin(coin: String) {
        CoinLib.insertCoin(BigDecimal(coin))
        compose.waitForText(MonetaryFormatter.formatData(coin.toDouble(), null).monetaryValue)
    }

    /**
     * From the payment kiosk's intro (the server's payment mode, by default the catalogue) the catalogue's
     * first article goes into the bill and opens the checkout, whose Cash opens the kiosk cash module
     * (showKioskCash) for the amount due; [pay] works the cash module until it finishes, its result goes
     * back to the checkout, and [then] gets the bill's id. Returns the amount due.
     */
    protected fun payInCash(pay: (ActivityScenario<KioskCashActivity>) -> Unit, drums: List<Int> = listOf(0, 3, 2), then: (String) -> Any?): Double {
        app.syncArticles(module)
        app.logInCashier()
        // A cash sale needs cash in the drawer (the checkout's drawer check): the day's deposit.
        app.recordCash(BillType.Deposit, 50.0)
        BanknoteRecycler.attach(listOf(5, 10, 20), drums)
        var due = 0.0
        ActivityScenario.launch(PaymentActivity::class.java).use { payment ->
            compose.waitForText(app.text("intro_start"))
            compose.onNodeWithText(app.text("intro_start")).performClick()
            compose.waitFor(module) { compose.onAllNodesWithText("Nápoje").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Nápoje").performClick()
            // The catalogue opens the kiosk's bill as it loads: a tap before it adds to no bill. A bill id made
            // in the second of the deposit's waits a second on the main looper's clock, which waitFor moves.
            var billId: String? = null
            compose.waitFor(module) {
                billId = app.component.billManager.getAccessToken()
                billId != null && compose.onAllNodesWithText("Voda").fetchSemanticsNodes().isNotEmpty()
            }
            compose.onNodeWithText("Voda").performClick()
            compose.waitFor(module) { compose.onAllNodesWithText(app.text("option1_text")).fetchSemanticsNodes().isNotEmpty() }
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
                pay(cash)
                val result = cash.result
                payment.onActivity { shadowOf(it).receiveResult(started, result.resultCode, result.resultData) }
            }
            then(checkNotNull(billId))
        }
        return due
    }
}
