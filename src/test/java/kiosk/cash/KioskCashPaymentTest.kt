package kiosk.cash

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import banknoterecycler.BanknoteRecycler
import coinlib.CoinLib
import java.math.BigDecimal
import java.time.Duration
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.kit.feature.kioskcashmodule.KioskCashActivity

/**
 * The kiosk cash module's screen gets its view model from the object graph, and the payment's
 * start reaches the graph's banknote recycler and coin machine (their stand-ins), which then accept.
 */
@RunWith(AndroidJUnit4::class)
@Config(shadows = [coin.controller.ShadowCoinMachine::class], instrumentedPackages = ["coin.controller", "com.zalbenix.coinmodule.control"])
class KioskCashPaymentTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        app.closeKioskCash()
        stopApiStandIn(standIn)
    }

    @Test
    fun cashPaymentStartsTheRecyclerAndTheCoinMachine() {
        BanknoteRecycler.attach(listOf(5, 10, 20), listOf(0, 3, 2))
        CoinLib.attach(listOf(BigDecimal("0.50"), BigDecimal("1.00"), BigDecimal("2.00")), listOf(20, 20, 20))
        val intent = Intent(app, KioskCashActivity::class.java).putExtra("amountToPay", 25.0)
        ActivityScenario.launch<KioskCashActivity>(intent).use {
            BanknoteRecycler.connect()
            // The recycler link asks for the drums after a delay on its own looper, which the clock steps reach.
            awaitValue("the recycler accepting", Duration.ofSeconds(1)) { BanknoteRecycler.accepting.takeIf { it } }
            awaitValue("the coin machine accepting") { CoinLib.accepting.takeIf { it } }
        }
    }
}
