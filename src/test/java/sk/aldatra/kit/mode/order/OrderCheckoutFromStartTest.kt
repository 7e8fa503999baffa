package sk.aldatra.kit.mode.order

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.ShadowActivatedStart
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.logInCashier
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.syncArticles
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.screenTexts
import stubs.FiscalModuleStandIn

/**
 * Order mode from its start (OrderActivity's intro): an article put in the order, Pay, the order's
 * checkout paid by card prints the receipt at the fiscal module (its stand-in) and counts down back
 * to the intro. The app starts as on a device activated earlier (ShadowActivatedStart): the receipt is
 * printed for the business country that the start finds.
 */
@RunWith(AndroidJUnit4::class)
// A kiosk's standing screen: on a phone's the screens' buttons lie below the window.
@Config(qualifiers = "w800dp-h1280dp", shadows = [ShadowActivatedStart::class])
class OrderCheckoutFromStartTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        module.close()
        stopApiStandIn(standIn)
    }

    @Test
    fun anOrderPaidByCardIsPrintedAndTheCheckoutCountsDownToTheIntro() {
        // Robolectric plays no sound resource unless it is told one: the add plays the sale sound.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0) }
        app.syncArticles(module)
        app.logInCashier()
        ActivityScenario.launch(OrderActivity::class.java).use {
            waitForText(app.text("intro_start"))
            compose.onNodeWithText(app.text("intro_start")).performClick()
            runCatching { compose.waitUntil(60_000) { compose.onAllNodesWithText("voda", substring = true, ignoreCase = true).fetchSemanticsNodes().isNotEmpty() } }.getOrElse { throw AssertionError("No article on ${compose.screenTexts()}", it) }
            // The sale opens the order's bill; a tap before it would add to no bill.
            awaitValue("the order's bill") { app.component.billManager.getAccessToken() }
            compose.onAllNodesWithText("voda", substring = true, ignoreCase = true).onFirst().performClick()
            waitForText(app.text("pay"))
            compose.onNodeWithText(app.text("pay")).performClick()

            waitForText("Karta")
            val billId = checkNotNull(app.component.billManager.getAccessToken())
            awaitValue("the printing's business country", failure = { app.component.countryRepository.let { runBlocking { kotlinx.coroutines.withTimeoutOrNull(2000) { it.countriesFlow.first() } } } }) { app.component.nativeProtocolCommandsCreator.country.value }
            compose.onNodeWithText("Karta").performClick()

            val receipt = awaitValue("the receipt at the fiscal module") { module.documents.lastOrNull()?.takeIf { it.payments.isNotEmpty() } }
            assertEquals(listOf("2"), receipt.payments.map { it["FPAYINDEX"] })
            awaitValue("the printed bill") {
                app.component.billRepositoryImpl.observeBill(billId).first()?.takeIf { it.status == Bill.Status.PRINTED }
            }
            // The ten seconds' countdown ends at the intro.
            awaitValue("the intro after the countdown", clockStep = Duration.ofSeconds(1)) {
                compose.onAllNodesWithText(app.text("intro_start")).fetchSemanticsNodes().takeIf { it.isNotEmpty() }
            }
        }
    }

    /** Waits until the screen shows [text]; a time-out tells what the screen shows and what the server was asked. */
    private fun waitForText(text: String) = runCatching { compose.waitUntil(60_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() } }
        .getOrElse { throw AssertionError("No \"$text\" on ${compose.screenTexts()}; requests ${standIn.requests}", it) }
}
