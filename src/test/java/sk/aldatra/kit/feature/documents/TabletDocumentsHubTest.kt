package sk.aldatra.kit.feature.documents

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bills.usecase.CheckoutTest
import app.menu.MainMenuItems
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.screenTexts
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.useActivatedDevice

/**
 * On a tablet: home's documents item opens the hub, whose completed documents (the list
 * beside the selected document's detail) list a sale finished earlier, whose tap shows its detail.
 * CheckoutTest's setup is shared (country, cash payment type, drawer, fiscal module, cashier, API).
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class TabletDocumentsHubTest {

    private val checkout = CheckoutTest()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @get:Rule(order = 0)
    val setUp = object : ExternalResource() {
        override fun before() = checkout.start()
        override fun after() = checkout.stop()
    }

    /** Waits for [text] on the screen; a time-out tells what the screen shows. */
    private fun waitFor(text: String) = awaitValue("\"$text\"", failure = { compose.screenTexts() }) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().takeIf { it.isNotEmpty() }
    }

    @Test
    fun theTabletHubListsAFinishedSale() {
        val c = checkout.component
        app.useActivatedDevice()
        runBlocking {
            val bill = checkout.bill().id.value
            c.addSelectedPaymentToBillUseCase.addSelectedPayment(bill, checkout.cash, 12.5, 1)
            c.checkoutUseCase.observeBill(bill).toList()
        }
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            waitFor(app.text("scan_id_section"))
            runBlocking { c.navigationManagerProvider.get().emitBlock(MainMenuItems.documentsItem.route, null) }
            waitFor("12.50")
            // A tap on its card shows its detail beside the list.
            compose.onAllNodesWithText("12.50", substring = true).onFirst().performClick()
            waitFor("Coffee")
        }
    }
}
