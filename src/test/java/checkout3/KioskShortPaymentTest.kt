package checkout3

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import app.bill.Bill
import coinlib.CoinLib
import java.math.BigDecimal
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitFor

/**
 * A kiosk cash payment that falls short and is left: a 0.50 coin in, the cash screen's
 * back button gives the coin back out of the tubes, and the checkout shows the failed payment's
 * screen with no sale sent and no payment on the bill (the returned coin was once kept as a cash payment,
 * and the checkout stayed on its cash progress).
 */
class KioskShortPaymentTest : KioskCheckoutCash() {

    @Test
    fun aShortPaymentLeftAtTheCashScreenGivesTheCoinBackAndFails() {
        CoinLib.attach(coins, coins.map { 20 })
        payInCash({ cash ->
            insertCoin("0.50")
            // Once something is paid the screen offers its back button, which takes the payment back.
            compose.onNode(hasClickAction() and hasText(app.text("component_help_tool_configure_button")))
                .performSemanticsAction(SemanticsActions.OnClick)
            compose.waitFor(module) {
                var finishing = false
                cash.onActivity { finishing = it.isFinishing }
                finishing
            }
        }) { billId ->
            compose.waitFor(module) { compose.onAllNodes(hasText(app.text("payment_error_failed_title"))).fetchSemanticsNodes().isNotEmpty() }
            assertEquals(0, BigDecimal("0.50").compareTo(CoinLib.dispensed))
            assertEquals(emptyList<Any>(), module.documents.filter { it.items.isNotEmpty() })
            assertEquals(emptyList<Any>(), runBlocking { app.component.billPaymentRepository.getBillPayments(Bill.BillId(billId)).first().orEmpty() })
        }
    }
}
