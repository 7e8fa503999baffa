package sk.aldatra.kit.feature.documents

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillType
import app.bills.usecase.CheckoutTest
import app.menu.MainMenuItems
import app.navigation3.NavigationCommand
import distribution.model.DistributionDocument
import java.time.Duration
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import print.model.ReceiptStatus
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.enterKey
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.screenTexts
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.useActivatedDevice
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

/**
 * From home: home's distribution item opens the downloaded documents; a document's detail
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

    /**
     * Runs [step] until [text] shows, the main looper's clock moving on. A step whose node is not there yet (or gone
     * again while a screen opens once more) fails, and runs again in the next round.
     */
    private fun until(text: String, step: () -> Unit) {
        val end = System.currentTimeMillis() + 120_000
        while (compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for \"$text\"; the screen shows ${compose.screenTexts()}" }
            runCatching(step)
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

    /** A distribution document billed while no VAT group is valid: the bill fails and is not left open. */
    @Test
    fun aDocumentBilledWithoutVatGroupsLeavesNoOpenBill() = runBlocking {
        val c = checkout.component
        app.useActivatedDevice()
        c.documentSyncer.loadDocuments()

        assertEquals(null, c.createDistributionBillUseCase(DistributionDocument.Id("dist-0001")))
        val open = c.billRepositoryImpl.getBillsByStatusFlow(Clock.System.now() - 1.days, Clock.System.now() + 1.days, ReceiptStatus.NEW).first()
        assertTrue(open.none { it.pairingUid == "dist-0001" })
    }

    /**
     * From home: the document's detail's menu (the top bar's last icon) offers Release; confirmed, the
     * server is told that the document is ready to download again (updateparkedstatus) and it is dropped here.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    fun aDistributionDocumentReleasedFromItsDetailGoesBackToTheServer() {
        val c = checkout.component
        app.useActivatedDevice()
        runBlocking { c.documentSyncer.loadDocuments() }
        val release = app.text("action_release")
        // The top bar's icons have neither text nor description; the detail's menu is the rightmost.
        val icon = hasClickAction() and SemanticsMatcher("an icon") {
            SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config
        }
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            until(app.text("scan_id_section")) {}
            until("DL-0001") { runBlocking { c.navigationManagerProvider.get().emitBlock(MainMenuItems.settingsItem.route, null) } }
            until("Bread") {
                compose.onAllNodesWithContentDescription(app.text("transaction_action_document_copy_last_document")).onFirst().performClick()
            }
            // The menu sheet is composed while hidden: the icon is tapped until its Release shows.
            val end = System.currentTimeMillis() + 120_000
            while (!runCatching { compose.onAllNodesWithText(release).onFirst().isDisplayed() }.getOrDefault(false)) {
                check(System.currentTimeMillis() < end) { "Timed out opening the menu; the screen shows ${compose.screenTexts()}" }
                val top = compose.onAllNodes(icon).fetchSemanticsNodes().filter { it.boundsInRoot.top < 100 * app.resources.displayMetrics.density }
                top.maxByOrNull { it.boundsInRoot.left }?.let { n -> compose.onNode(SemanticsMatcher("node ${n.id}") { it.id == n.id }).performClick() }
                repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
            }
            compose.onAllNodesWithText(release).onFirst().performClick()
            until(app.text("empty_message")) {}
            compose.onAllNodesWithText(app.text("yes")).onFirst().performClick()
            awaitValue("the release at the server", Duration.ofMillis(100)) { checkout.api.distributionStatus["dist-0001"]?.takeIf { it == 0 } }
            awaitValue("the released document dropped", Duration.ofMillis(100)) {
                c.distributionRepository.getAllDocuments("").first().takeIf { docs -> docs.none { it.id.value == "dist-0001" } }
            }
        }
    }

    /**
     * The distribution documents' merge from home: with both documents on this device and one of them ready on the server again, the
     * overview's Download finds the conflict, whose button merges it: the server marks it downloaded (2), both stay.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    fun aDownloadOfADocumentHeldHereMergesIt() {
        val c = checkout.component
        app.useActivatedDevice()
        val now = Clock.System.now()
        c.billDatabase.billPaymentQrInfoQueries.addVatGroup(1, now - 365.days, now + 365.days, 20.0)
        runBlocking { c.documentSyncer.loadDocuments() }
        checkout.api.distributionStatus["dist-0002"] = 0
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            until(app.text("scan_id_section")) {}
            until("DL-0001") { runBlocking { c.navigationManagerProvider.get().emitBlock(MainMenuItems.settingsItem.route, null) } }
            until(app.text("retry")) { compose.onAllNodesWithText(app.text("download_text")).onFirst().performClick() }
            compose.onAllNodesWithText(app.text("retry")).onFirst().performClick()
            awaitValue("the merge at the server", Duration.ofMillis(100)) { checkout.api.distributionStatus["dist-0002"]?.takeIf { it == 2 } }
            val stored = runBlocking { c.distributionRepository.getAllDocuments("").first() }
            assertEquals(setOf("dist-0001", "dist-0002"), stored.map { it.id.value }.toSet())
        }
    }

    /**
     * A distribution document's invoice branch from home (a phone): an invoice-payment document's detail button opens the invoice
     * screen filled with its reference and amount; the keypad's Enter (its lowest key without a label) creates
     * the invoice bill, paired with the document, and opens its checkout.
     */
    @Test
    fun anInvoicePaymentDocumentBecomesAnInvoiceBillsCheckout() {
        val c = checkout.component
        app.useActivatedDevice()
        runBlocking { c.documentSyncer.loadDocuments() }
        val checkouts = mutableListOf<SaleRoute.Checkout>()
        val listening = CoroutineScope(Dispatchers.Unconfined).launch {
            c.navigationManagerProvider.get().events().collect { ((it as? NavigationCommand.Destination)?.route as? SaleRoute.Checkout)?.let(checkouts::add) }
        }
        try { ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            until(app.text("scan_id_section")) {}
            until("DL-0002") { runBlocking { c.navigationManagerProvider.get().emitBlock(MainMenuItems.settingsItem.route, null) } }
            // The detail button of DL-0002's row (the one level with its number); once tapped, the list may be gone
            // before the invoice screen shows.
            until(app.text("title_invoice")) {
                val row = compose.onAllNodesWithText("DL-0002").fetchSemanticsNodes().firstOrNull()?.boundsInRoot?.center?.y ?: return@until
                val buttons = compose.onAllNodesWithContentDescription(app.text("transaction_action_document_copy_last_document"))
                val tops = buttons.fetchSemanticsNodes().map { kotlin.math.abs(it.boundsInRoot.center.y - row) }
                buttons[tops.indexOf(tops.min())].performClick()
            }
            until("40,0") { compose.onAllNodesWithText(app.text("close")).onFirst().performClick() }
            compose.enterKey().performClick()
            val billId = awaitValue("the invoice's checkout", failure = { compose.screenTexts() }) { checkouts.firstOrNull()?.billId }
            val bill = runBlocking { c.billRepositoryImpl.observeBill(billId.value).first() }!!
            assertEquals(listOf(BillType.Invoice, "R-0002", "dist-0002"), listOf(bill.type, bill.reference, bill.pairingUid))
            until("40.00") {}
        } } finally { listening.cancel() }
    }
}
