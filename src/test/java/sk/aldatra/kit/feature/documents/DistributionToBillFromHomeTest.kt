package sk.aldatra.kit.feature.documents

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bills.usecase.CheckoutTest
import app.menu.MainMenuItems
import java.time.Duration
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.screenTexts
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.useActivatedDevice

/**
 * J113 from home: home's distribution item opens the downloaded documents; a document's detail
 * button turns it into a bill, which the sale screen shows with the document's item although no
 * catalogue was synchronized (the sale screen crashed on an empty catalogue).
 * CheckoutTest's setup is shared, as in DocumentsHubTest.
 */
@RunWith(AndroidJUnit4::class)
class DistributionToBillFromHomeTest {

    private val checkout = CheckoutTest()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @get:Rule(order = 0)
    val setUp = object : ExternalResource() {
        override fun before() = checkout.start()
        override fun after() = checkout.stop()
    }

    /** Runs [step] until [text] shows, the main looper's clock moving on. */
    private fun until(text: String, step: () -> Unit) {
        val end = System.currentTimeMillis() + 120_000
        while (compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for \"$text\"; the screen shows ${compose.screenTexts()}" }
            step()
            repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
        }
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    fun aDistributionDocumentOpenedFromHomeBecomesTheSaleScreensBill() {
        val c = checkout.component
        app.useActivatedDevice()
        val now = Clock.System.now()
        c.billDatabase.billPaymentQrInfoQueries.addVatGroup(1, now - 365.days, now + 365.days, 20.0)
        runBlocking { c.documentSyncer.loadDocuments() }
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            until(app.text("scan_id_section")) {}
            until("DL-0001") { runBlocking { c.navigationManagerProvider.get().emitBlock(MainMenuItems.settingsItem.route, null) } }
            until("Bread") {
                compose.onAllNodesWithContentDescription(app.text("transaction_action_document_copy_last_document")).onFirst().performClick()
            }
            // The detail's button bills the document: the sale screen shows its item on the bill.
            until(app.text("quantity_increase")) { compose.onAllNodesWithText(app.text("close")).onFirst().performClick() }
            until("Bread") {}
        }
    }
}
