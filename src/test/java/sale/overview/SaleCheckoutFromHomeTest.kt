package sale.overview

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import app.bill.BillType
import app.codelists.data.updatePrinterIpAndPort
import app.printer2.Printer
import app.rounding2.Category
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowMediaPlayer
import sk.aldatra.fiskalpromobile.android.articlePager
import sk.aldatra.fiskalpromobile.android.openDayWithDeposit
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitResultPopup
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.enterKey
import sk.aldatra.fiskalpromobile.android.openDayAt
import sk.aldatra.fiskalpromobile.android.openSaleFromHome
import sk.aldatra.fiskalpromobile.android.recordCash
import sk.aldatra.fiskalpromobile.android.screenTexts
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.tapWater
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.typeKeys
import sk.aldatra.fiskalpromobile.android.waitFor
import sk.aldatra.fiskalpromobile.android.waitForText
import stubs.FiscalModuleStandIn
import stubs.OrderPrinterStandIn
import java.time.Duration

/**
 * From home's Sales: the keypad's Enter held down (the sale's pay) opens the checkout of
 * the sale's bill; its cash type's amount input, confirmed at what is left, pays the bill; the receipt
 * with the item and the cash payment reaches the fiscal module, the bill is stored printed with the module's
 * information on the document and the sale shows again.
 */
@RunWith(AndroidJUnit4::class)
class SaleCheckoutFromHomeTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    // The open day, with its opening deposit (a cash sale goes to the module only when the drawer holds
    // its cash), before the compose rule runs the main looper: the receipt's builder, which the
    // Application starts, takes the company country from its first look at it. The cashier that the
    // open day logs in is logged out again: the start's login is the cashier's own.
    init {
        app.openDayWithDeposit(module) { tearDown() }
    }

    @After
    fun tearDown() {
        module.close()
        stopApiStandIn(standIn)
    }

    // The keypad's Enter: its key without a label at the screen's bottom right.

    /**
     * Home -> Sales -> the article -> the pay key -> the phone checkout's payment type [type] -> its
     * amount input's Enter at what is left (or [pay]); returns the bill, once stored printed.
     */
    private fun payOnThePhoneCheckout(type: SemanticsMatcher, pay: () -> Unit = {
        compose.waitFor(module) { compose.onAllNodes(hasText("1.20")).fetchSemanticsNodes().isNotEmpty() }
        compose.enterKey().performClick()
    }): Bill {
        compose.openSaleFromHome(app, "Nápoje")
        compose.tapWater()
        val billId = awaitValue("the sale's bill with the article") {
            app.component.billManager.getAccessToken()?.takeIf { app.component.billItemRepository.getItemsFlow(it).first()?.size == 1 }
        }

        // The keypad, left of the catalogue; its Enter held down pays.
        compose.onNode(articlePager).performTouchInput { swipeRight() }
        compose.waitForText("\u2217")
        compose.enterKey().performSemanticsAction(SemanticsActions.OnLongClick)

        // The checkout: the payment type (the server's name, or the open day's), then its amount input's Enter.
        compose.waitFor(module) { compose.onAllNodes(type and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(type and hasClickAction()).onFirst().performClick()
        pay()

        return awaitValue("the printed bill", failure = { "screen: ${compose.screenTexts()}, module: ${synchronized(module.requests) { module.requests.takeLast(30) }}" }) {
            app.component.billRepositoryImpl.observeBill(billId).first()?.takeIf { it.status == Bill.Status.PRINTED }
        }
    }

    @Test
    fun thePayKeyOpensTheCheckoutWhereCashPaysTheBillAndTheModulePrintsIt() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        awaitValue("the receipt's country") { app.component.nativeProtocolCommandsCreator.country.value }
        // The server's time-out of the checkout's result popup, in seconds.
        standIn.settings["timeout"] = "5"
        compose.startAtHome(app, module).use {
            val cash = hasText("Hotovosť") or hasText("Cash")
            // 2 typed into the cash amount input pays more than the 1.20 due.
            val stored = payOnThePhoneCheckout(cash) {
                compose.waitFor(module) { compose.onAllNodes(hasText("1.20")).fetchSemanticsNodes().isNotEmpty() }
                compose.typeKeys("2")
                compose.enterKey().performClick()
            }
            val receipt = module.documents.single { it.uid == stored.uuid }
            assertEquals(listOf("1.20"), receipt.items.map { it["FITEMAMOUNT"] })
            assertEquals(listOf("2.00", "-0.80"), receipt.payments.map { it["FPAYAMOUNT"] })
            // The module's information on the document, read back after the receipt, is stored on the bill.
            assertEquals(Bill.FiscalData("O-${receipt.journalNumber}", "CODE${receipt.journalNumber}", stored.uuid), stored.fiscalData)

            // The finished sale leaves the checkout for the sale (its catalogue; no payment types), whose popup
            // shows the change until the time-out ends it.
            val change = app.text("change_message").format("0.80")
            compose.awaitResultPopup(change) { "Nápoje" in it && compose.onAllNodes(cash and hasClickAction()).fetchSemanticsNodes().isEmpty() }
            compose.mainClock.autoAdvance = true
            awaitValue("the change's popup gone", clockStep = Duration.ofSeconds(1)) { compose.screenTexts().takeIf { it.none { text -> text.startsWith(change) } } }
        }
    }

    /**
     * With cash rounding on (the server's history setting) and the water at 1.32, the cash
     * input offers the rest rounded (1.30) and refuses 1.02, off the rounding's grid; 1.00 paid in cash is taken off by
     * its Cancel and paid again; the card pays the rest, which finishes the sale, whose receipt takes both payments.
     */
    @Test
    fun partIsPaidInCashWithRoundingAndTheRestByCard() {
        priceTheArticlesWithCashRounding(1.32)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        awaitValue("the receipt's country") { app.component.nativeProtocolCommandsCreator.country.value }
        compose.startAtHome(app, module).use {
            val cash = hasText("Hotovosť") or hasText("Cash")
            // The rounding's config follows the synchronized setting (and the fiscal provider's state) a while later.
            awaitValue("the cash rounding", Duration.ofMillis(500)) { app.component.rounder.round(1.32, Category.CASH).rounded.takeIf { it == 1.30 } }
            val stored = payOnThePhoneCheckout(cash) {
                type(hasText("1.30"), "1.02")
                tap("0.00", cash)
                type(hasText("1.30"), "1")
                tap("1.00", hasText(app.text("cancel")))
                tap("0.00", cash)
                type(hasText("7") and hasClickAction(), "1")
                tap("1.00", hasText("Karta"))
                compose.waitFor(module) { compose.onAllNodes(hasText("0.32")).fetchSemanticsNodes().isNotEmpty() }
                compose.enterKey().performClick()
            }
            val receipt = module.documents.single { it.uid == stored.uuid }
            assertEquals(listOf("1" to "1.00", "2" to "0.32"), receipt.payments.map { it["FPAYINDEX"] to it["FPAYAMOUNT"] })
        }
    }

    /**
     * The other way round: with cash rounding on and the water at 4.87, the card pays 2.00 and the cash input
     * offers the rest rounded (2.85); 5 paid in cash gives the change from the bill's rounding item (-0.02): the module
     * takes money back -2.15 and the sale shows the change 2.15.
     */
    @Test
    fun partIsPaidByCardAndTheRestInCashWithRoundingAndChange() {
        priceTheArticlesWithCashRounding(4.87)
        standIn.settings["timeout"] = "5"
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        awaitValue("the receipt's country") { app.component.nativeProtocolCommandsCreator.country.value }
        compose.startAtHome(app, module).use {
            val cash = hasText("Hotovosť") or hasText("Cash")
            awaitValue("the cash rounding", Duration.ofMillis(500)) { app.component.rounder.round(4.87, Category.CASH).rounded.takeIf { it == 4.85 } }
            val stored = payOnThePhoneCheckout(hasText("Karta")) {
                type(hasText("4.87"), "2")
                tap("2.00", cash)
                type(hasText("2.85"), "5")
            }
            val receipt = module.documents.single { it.uid == stored.uuid }
            assertEquals(listOf("4.87", "-0.02"), receipt.items.map { it["FITEMAMOUNT"] })
            assertEquals(listOf("2.00", "5.00", "-2.15"), receipt.payments.map { it["FPAYAMOUNT"] })
            compose.awaitResultPopup(app.text("change_message").format("2.15"))
        }
    }

    /**
     * On the checkout: types [amount] into the open input once it shows [offered] (its amount, or its keypad) and
     * confirms it (a payment taken or refused turns the panel back to the types).
     */
    private fun type(offered: SemanticsMatcher, amount: String) {
        compose.waitFor(module) { compose.onAllNodes(offered).fetchSemanticsNodes().isNotEmpty() }
        compose.typeKeys(amount)
        compose.enterKey().performClick()
    }

    /** On the checkout: taps [next] (a payment type, or a payment's Cancel) once the bill shows [paid]. */
    private fun tap(paid: String, next: SemanticsMatcher) {
        compose.waitFor(module) { compose.onAllNodes(next and hasClickAction()).fetchSemanticsNodes().isNotEmpty() && "Paid: $paid €" in compose.screenTexts() }
        compose.onAllNodes(next and hasClickAction()).onFirst().performClick()
    }

    /**
     * The failures: with the drawer short of the sale's cash (49.00 of its 50.00 withdrawn), the checkout
     * shows the drawer's message; the cash deposited, paid again, the module's paper out, its message; the paper back,
     * the module's refusal of the close, the module's error. Each time the message's OK, the payment's Cancel and the cash
     * paid again go on with the same sale, which the module prints once the refusal is cleared.
     */
    @Test
    fun aFailedCheckoutShowsItsCauseAndTheSaleIsFinishedOnceTheCauseIsGone() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        awaitValue("the receipt's country") { app.component.nativeProtocolCommandsCreator.country.value }
        compose.startAtHome(app, module).use {
            app.recordCash(BillType.Withdraw, 49.0)
            val cash = hasText("Hotovosť") or hasText("Cash")
            val stored = payOnThePhoneCheckout(cash) {
                listOf<Pair<String, () -> Unit>>(
                    app.text("error_insufficient_funds_in_drawer") to { app.recordCash(BillType.Deposit, 50.0); module.paperOut = true },
                    app.text("cannot_print_receipt_check_paper") to { module.paperOut = false; module.closeRefusal = 0xB9 },
                    "ERROR_CANNOT_CLOSE_DOCUMENT_WITH_NO_ITEMS" to { module.closeRefusal = null },
                ).forEach { (message, causeGone) ->
                    type(hasText("1.20"), "")
                    compose.waitFor(module) { compose.onAllNodes(hasText(message, substring = true) and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty() }
                    causeGone()
                    compose.onNode(hasText(app.text("ok_button")) and hasAnyAncestor(isDialog())).performClick()
                    tap("1.20", hasText(app.text("cancel")))
                    tap("0.00", cash)
                }
                type(hasText("1.20"), "")
            }
            assertEquals(listOf("1.20"), module.documents.single { it.uid == stored.uuid }.payments.map { it["FPAYAMOUNT"] })
        }
    }

    /** Cash rounding on (the server's history setting) and every article at [piv]. */
    private fun priceTheArticlesWithCashRounding(piv: Double) {
        standIn.settings["history"] = "true"
        val data = generateSequence(File("").absoluteFile) { it.parentFile }.map { File(it, "stubs/data/articles.json") }.first { it.isFile }
        val articles = Json.parseToJsonElement(data.readText()).jsonObject
        standIn.replace("articles.json", JsonObject(articles + ("articles" to JsonArray(articles.getValue("articles").jsonArray.map {
            JsonObject(it.jsonObject + ("prcs" to JsonArray(it.jsonObject.getValue("prcs").jsonArray.map { price -> JsonObject(price.jsonObject + ("piv" to JsonPrimitive(piv))) })))
        }))))
    }

    /**
     * With cash rounding on and the water at 1.47, off the rounding's grid, 2 paid in cash
     * (the input offers 1.45) finishes the sale: the module takes the receipt with the bill's rounding item (-0.02) and the
     * change from 1.45 (0.55), and the bill is stored printed.
     */
    @Test
    fun aTotalOffTheRoundingGridPaidInCashIsPrintedWithItsRounding() {
        priceTheArticlesWithCashRounding(1.47)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        awaitValue("the receipt's country") { app.component.nativeProtocolCommandsCreator.country.value }
        compose.startAtHome(app, module).use {
            awaitValue("the cash rounding", Duration.ofMillis(500)) { app.component.rounder.round(1.47, Category.CASH).rounded.takeIf { it == 1.45 } }
            val stored = payOnThePhoneCheckout(hasText("Hotovosť") or hasText("Cash")) {
                compose.waitFor(module) { compose.onAllNodes(hasText("1.45")).fetchSemanticsNodes().isNotEmpty() }
                compose.typeKeys("2")
                compose.enterKey().performClick()
            }
            val receipt = module.documents.single { it.uid == stored.uuid }
            assertEquals(listOf("1.47", "-0.02"), receipt.items.map { it["FITEMAMOUNT"] })
            assertEquals(listOf("2.00", "-0.55"), receipt.payments.map { it["FPAYAMOUNT"] })
        }
    }

    /** On the screen: the card type pays the bill; the receipt reaches the module with the card payment. */
    @Test
    fun theCheckoutsCardTypePaysTheBillAndTheModulePrintsIt() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        awaitValue("the receipt's country") { app.component.nativeProtocolCommandsCreator.country.value }
        compose.startAtHome(app, module).use {
            val stored = payOnThePhoneCheckout(hasText("Karta"))
            val receipt = module.documents.single { it.uid == stored.uuid }
            assertEquals(listOf("2" to "1.20"), receipt.payments.map { it["FPAYINDEX"] to it["FPAYAMOUNT"] })
        }
    }

    /** On a phone: "Other" turns the panel to the types that are not basic; one of them pays the bill. */
    @Test
    fun theCheckoutsOtherPaymentsPayTheBillWithATypeThatIsNotBasic() {
        standIn.replace("payment-types.json", Json.parseToJsonElement("""{"payments": [
            {"id": 1, "name": "Hotovosť", "type": 1, "code": "CASH", "exr": 1.0, "nontax": 0, "vsreq": 0, "comb": 1, "active": true, "changedAt": 20260101000000},
            {"id": 5, "name": "Poukaz", "type": 0, "code": "VOUCHER", "exr": 1.0, "nontax": 0, "vsreq": 0, "comb": 1, "active": true, "changedAt": 20260101000000}]}""").jsonObject)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        awaitValue("the receipt's country") { app.component.nativeProtocolCommandsCreator.country.value }
        compose.startAtHome(app, module).use {
            val stored = payOnThePhoneCheckout(hasText(app.text("other_payment_options"))) {
                compose.waitFor(module) { compose.onAllNodes(hasText("Poukaz") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
                compose.onAllNodes(hasText("Poukaz") and hasClickAction()).onFirst().performClick()
            }
            val receipt = module.documents.single { it.uid == stored.uuid }
            assertEquals(listOf("1.20"), receipt.payments.map { it["FPAYAMOUNT"] })
        }
    }

    /** With copies on request: the printed sale asks for the copy; OK has the module print it, then the checkout is left. */
    @Test
    fun withCopiesOnRequestThePrintedSaleAsksForTheCopyAndTheModulePrintsIt() {
        standIn.settings["document_copy"] = "PRINT_ON_REQUEST"
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        awaitValue("the receipt's country") { app.component.nativeProtocolCommandsCreator.country.value }
        compose.startAtHome(app, module).use {
            val cash = hasText("Hotovosť") or hasText("Cash")
            val stored = payOnThePhoneCheckout(cash)
            compose.waitFor(module) { compose.onAllNodes(hasText(app.text("last_document_copy_message"))).fetchSemanticsNodes().isNotEmpty() }
            assertEquals(emptyList<String>(), module.printed.filter { it.startsWith("COPY") })
            compose.onNodeWithText(app.text("ok_button")).performClick()
            compose.waitFor(module) { module.printed.any { it.startsWith("COPY") && it.endsWith(stored.uuid) } }
            awaitValue("the sale after the copy", clockStep = Duration.ofSeconds(1), failure = { "screen: ${compose.screenTexts()}" }) {
                compose.screenTexts().takeIf { "Nápoje" in it && compose.onAllNodes(cash and hasClickAction()).fetchSemanticsNodes().isEmpty() }
            }
        }
    }

    /**
     * After the payment: with orders printed without parking (the server's device settings) and the
     * catalogue's articles made in the kitchen (printer 1, the kitchen printer's stand-in), the checkout's
     * order waits for the payment; the bill paid, the program's order printing sends it to the kitchen.
     */
    @Test
    fun aPaidSaleWithAKitchenArticleIsPrintedInTheKitchen() {
        standIn.settings.putAll(mapOf("imports" to "true", "parking" to "WITH_NAME", "order" to "PRINT_ALL_ITEMS", "messages" to "true"))
        val data = generateSequence(File("").absoluteFile) { it.parentFile }.map { File(it, "stubs/data/articles.json") }.first { it.isFile }
        val articles = Json.parseToJsonElement(data.readText()).jsonObject
        standIn.replace("articles.json", JsonObject(articles + ("articles" to JsonArray(articles.getValue("articles").jsonArray.map {
            JsonObject(it.jsonObject + ("pntord" to JsonPrimitive(true)) + ("pntordid" to JsonPrimitive(1)))
        }))))
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        awaitValue("the receipt's country") { app.component.nativeProtocolCommandsCreator.country.value }
        OrderPrinterStandIn().use { kitchen ->
            compose.startAtHome(app, module).use {
                runBlocking {
                    app.component.printersRepository.setPrinterProtocol(Printer.PrinterId(1), Printer.Protocol.EPSON)
                    app.component.codeListsLocalDataSource.updatePrinterIpAndPort("127.0.0.1", kitchen.port, 1)
                }
                payOnThePhoneCheckout(hasText("Hotovosť") or hasText("Cash"))
                val text = kitchen.jobText(awaitValue("the kitchen's order", Duration.ofSeconds(1)) { kitchen.jobs.firstOrNull() })
                assertTrue(text, text.contains("voda 0,5 l"))
            }
        }
    }

    /** The copy question's Cancel leaves the checkout for the sale with no copy at the module. */
    @Test
    fun theCopyQuestionsCancelLeavesTheCheckoutWithoutACopy() {
        standIn.settings["document_copy"] = "PRINT_ON_REQUEST"
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        awaitValue("the receipt's country") { app.component.nativeProtocolCommandsCreator.country.value }
        compose.startAtHome(app, module).use {
            val cash = hasText("Hotovosť") or hasText("Cash")
            payOnThePhoneCheckout(cash)
            compose.waitFor(module) { compose.onAllNodes(hasText(app.text("last_document_copy_message"))).fetchSemanticsNodes().isNotEmpty() }
            // The question's Cancel (the checkout shows one of its own too).
            compose.onNode(hasText(app.text("cancel")) and hasAnyAncestor(isDialog())).performClick()
            awaitValue("the sale after the question", clockStep = Duration.ofSeconds(1), failure = { "screen: ${compose.screenTexts()}" }) {
                compose.screenTexts().takeIf { "Nápoje" in it && compose.onAllNodes(cash and hasClickAction()).fetchSemanticsNodes().isEmpty() }
            }
            assertEquals(emptyList<String>(), module.printed.filter { it.startsWith("COPY") })
        }
    }
}
