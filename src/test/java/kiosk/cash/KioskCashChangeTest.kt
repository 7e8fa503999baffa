package kiosk.cash

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import app.currency.MonetaryFormatter
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import banknoterecycler.BanknoteRecycler
import coinlib.CoinLib
import com.google.gson.Gson
import java.math.BigDecimal
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import payment.PaymentData
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.storeModuleAddress
import sk.aldatra.fiskalpromobile.android.waitFor
import sk.aldatra.fiskalpromobile.android.waitForText
import sk.aldatra.kit.feature.kioskcashmodule.KioskCashActivity
import stubs.FiscalModuleStandIn

/**
 * The kiosk cash module takes a payment of 25 on the graph's banknote recycler and coin machine
 * (their stand-ins): a 20 note and three 2.00 coins in, the fiscal module ready, 1.00 of change out of
 * the coin tubes once (each coin checked the payment's end and paid the change again), and the
 * payment's data back to its caller.
 */
@RunWith(AndroidJUnit4::class)
@Config(shadows = [coin.controller.ShadowCoinMachine::class], instrumentedPackages = ["coin.controller", "com.zalbenix.coinmodule.control"])
class KioskCashChangeTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val standIn = startApiStandIn()
    private val module = FiscalModuleStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        app.closeKioskCash()
        module.close()
        stopApiStandIn(standIn)
    }

    @Test
    fun notesAndCoinsPayAndTheCoinMachineGivesTheChange() {
        app.storeModuleAddress(module)
        BanknoteRecycler.attach(listOf(5, 10, 20), listOf(0, 3, 2))
        CoinLib.attach(listOf(BigDecimal("0.50"), BigDecimal("1.00"), BigDecimal("2.00")), listOf(20, 20, 20))
        val intent = Intent(app, KioskCashActivity::class.java).putExtra("amountToPay", 25.0)
        ActivityScenario.launchActivityForResult<KioskCashActivity>(intent).use { scenario ->
            BanknoteRecycler.connect()
            // The recycler link asks for the drums after a delay on its own looper, which the clock steps reach.
            awaitValue("the recycler accepting", Duration.ofSeconds(1)) { BanknoteRecycler.accepting.takeIf { it } }
            awaitValue("the coin machine accepting") { CoinLib.accepting.takeIf { it } }

            // The change is planned from the coin machine's tables, which its start-up polling brings.
            awaitValue("the coin machine's tables") { app.component.coinMachine.takeIf { it.denominationReady && it.systemInfoReady } }
            BanknoteRecycler.insertNote(20)
            // The note is counted (on the recycler's thread) before the coins come (on the coin machine's).
            compose.waitForText(MonetaryFormatter.formatData(20.0, null).monetaryValue)
            repeat(3) { CoinLib.insertCoin(BigDecimal("2.00")) }
            // The screen's effect (on the composition's clock, which only the compose rule moves) finishes it.
            compose.waitFor(module) {
                var finishing = false
                scenario.onActivity { finishing = it.isFinishing }
                finishing
            }
            assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
            val data = Gson().fromJson(scenario.result.resultData.getStringExtra("paymentDataResult"), PaymentData::class.java)
            assertEquals(listOf(20.0, 2.0, 2.0, 2.0), data.cashPayments.map { it.value }.sortedDescending())
            assertEquals(listOf(1.0), data.cashPaymentChanges.map { it.value })
            awaitValue("the change out of the tubes") { CoinLib.dispensed.takeIf { it.compareTo(BigDecimal.ONE) == 0 } }
            assertEquals(listOf(20, 19, 23), CoinLib.tubes.map { it.count })
        }
    }
}
