package sk.aldatra.kit.mode.payment

import android.os.Looper
import android.view.KeyCharacterMap
import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.Duration
import app.document.Document
import app.document.DocumentType
import app.documents.CreateBillFromDocumentUseCase
import app.documents.CreateInvoiceUseCase
import app.status.LoadState
import kotlin.time.Duration.Companion.days
import kotlinx.datetime.Clock
import kotlinx.coroutines.runBlocking
import print.model.ReceiptStatus
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import payment2.PaymentType
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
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
 * The payment kiosk from its start (PaymentActivity's intro, whose start button checks the fiscal
 * module and opens the payment screen of the server's kiosk_payment_mode): the choice of how to pay,
 * the catalogue (an article without a price through the price input), the QR scan of a document, the variable symbol (the document
 * paid) and the inactivity countdown.
 */
@RunWith(AndroidJUnit4::class)
// A kiosk's standing screen: on a phone's the screens' buttons lie below the window.
@Config(qualifiers = "w800dp-h1280dp")
class PaymentKioskFromStartTest {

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

    /** The server's payment [mode], the articles and the module's address synchronized, a cashier; the intro's start. */
    private fun startPayment(mode: String): ActivityScenario<PaymentActivity> {
        standIn.settings["kiosk_payment_mode"] = mode
        app.syncArticles(module)
        app.logInCashier()
        awaitValue("the kiosk payment mode") { app.component.settingsStore.getNotifyPolicy().takeIf { it.name == mode } }
        val scenario = ActivityScenario.launch(PaymentActivity::class.java)
        waitForText(app.text("intro_start"))
        compose.onNodeWithText(app.text("intro_start")).performClick()
        return scenario
    }

    /**
     * The catalogue's group Nápoje, then its Voda. The catalogue opens the kiosk's bill as it loads, and a tap
     * before that adds to no bill: the tap waits for the bill (under load it came after the tap, and no checkout opened).
     */
    private fun tapTheCataloguesWater() {
        waitForText(app.text("payment_catalog"))
        compose.onNodeWithText(app.text("payment_catalog")).performClick()
        waitForText("Nápoje")
        compose.onNodeWithText("Nápoje").performClick()
        waitForText("Voda")
        awaitValue("the kiosk's bill") { app.component.billManager.getAccessToken() }
        compose.onNodeWithText("Voda").performClick()
    }

    private fun waitForCheckout() = waitForText(app.text("paymen_method_exeption"))

    /** The scanner types [code] as a keyboard into the focused screen and ends with Enter. */
    private fun scan(scenario: ActivityScenario<PaymentActivity>, code: String) {
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Focused) and !hasClickAction())
            .onFirst().performSemanticsAction(SemanticsActions.RequestFocus)
        val keys = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(code.toCharArray()).toList() +
            KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)
        scenario.onActivity { activity -> keys.forEach { activity.dispatchKeyEvent(it) } }
    }

    @Test
    fun theCatalogueChosenAtTheStartPutsATappedArticleOnTheBillAndOpensTheCheckout() {
        startPayment("CATALOG_VARIABLE_SYMBOL").use {
            waitForText(app.text("payment_variable_symbol_input"))
            tapTheCataloguesWater()

            waitForCheckout()
            val billId = checkNotNull(app.component.billManager.getAccessToken())
            val item = awaitValue("the article on the bill") {
                app.component.billItemRepository.getItemsFlow(billId).first()?.singleOrNull()
            }
            assertEquals(101L, item.articleId?.value)
        }
    }

    /**
     * A catalogue article without a price opens the price input, whose typed price goes with it into the
     * bill. The input's keyboard follows the business country, which a device activated earlier holds (ShadowActivatedStart).
     */
    @Test
    @Config(shadows = [ShadowActivatedStart::class])
    fun anArticleWithoutAPriceTakesTheTypedPriceIntoTheBill() {
        standIn.replace("articles.json", Json.parseToJsonElement("""{ "articlesListId": 1, "articles": [
            { "id": 101, "art": "101", "pq": 1, "name": "Minerálna voda 0,5 l", "sname": "Voda", "grpnr": 1, "vatid": 1, "muid": 1,
              "typenr": 1, "bcds": [], "imgs": [], "a": true, "changedAt": 20260101000000,
              "prcs": [ { "id": 1001, "ean": "8580000000101", "piv": 0.0 } ] } ] }""").jsonObject)
        startPayment("CATALOG_VARIABLE_SYMBOL").use {
            tapTheCataloguesWater()

            waitForText(app.text("add_article_to_bill"))
            // The kiosk's own keyboard (below the test's window): its key 3, then the add.
            waitForText("3")
            compose.onNode(hasClickAction() and hasText("3")).performSemanticsAction(SemanticsActions.OnClick)
            waitForText("3 €")
            compose.onNode(hasClickAction() and hasText(app.text("add_article_to_bill"))).performSemanticsAction(SemanticsActions.OnClick)

            waitForCheckout()
            val billId = checkNotNull(app.component.billManager.getAccessToken())
            val item = awaitValue("the article on the bill") {
                app.component.billItemRepository.getItemsFlow(billId).first()?.singleOrNull()
            }
            assertEquals(101L, item.articleId?.value)
            assertEquals(3.0, item.unitPriceInclVat, 0.001)
        }
    }

    /** The app starts as on a device activated earlier (ShadowActivatedStart): the receipt is printed for the business country that the start finds. */
    @Test
    @Config(shadows = [ShadowActivatedStart::class])
    fun aVariableSymbolFindsTheCompanysDocumentWhoseCheckoutIsPaidByCard() {
        startPayment("CATALOG_VARIABLE_SYMBOL").use {
            waitForText(app.text("payment_variable_symbol_input"))
            compose.onNodeWithText(app.text("payment_variable_symbol_input")).performClick()
            compose.waitUntil(120_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("2026150")
            // Continue is enabled once the view model has the symbol.
            compose.waitUntil(120_000) { compose.onAllNodes(hasText(app.text("checkout_continue")) and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(app.text("checkout_continue")).performClick()

            waitForCheckout()
            assertTrue(standIn.requests.contains("POST /documents/v1.0/searchexternal"))
            // The document's 42.00 is the checkout's total.
            waitForText("42")
            // Paid by card at the fiscal module's terminal (its stand-in): the receipt, then the success screen.
            compose.onNode(hasClickAction() and hasText(app.text("option2_text"))).performSemanticsAction(SemanticsActions.OnClick)
            val receipt = awaitValue("the receipt at the fiscal module") { module.documents.lastOrNull()?.takeIf { it.payments.isNotEmpty() } }
            assertEquals(listOf("2"), receipt.payments.map { it["FPAYINDEX"] })
            waitForText(app.text("payment_chargeResponse_success"))
        }
    }

    /** The variable symbol's scan ("symbol;amount") hands the symbol back, whose document's checkout opens. */
    @Test
    fun aScannedVariableSymbolComesBackAndOpensItsDocumentsCheckout() {
        startPayment("CATALOG_VARIABLE_SYMBOL").use { scenario ->
            waitForText(app.text("payment_variable_symbol_input"))
            compose.onNodeWithText(app.text("payment_variable_symbol_input")).performClick()
            waitForText(app.text("scan"))
            compose.onNodeWithText(app.text("scan")).performClick()
            waitForText(app.text("settings_input_title"))
            scan(scenario, "2026150;4200")

            waitForCheckout()
            assertTrue(standIn.requests.contains("POST /documents/v1.0/searchexternal"))
            waitForText("42")
        }
    }

    @Test
    fun aScannedDocumentIsFetchedFromTheServerAndOpensItsCheckout() {
        startPayment("QR_DOCUMENT_PAY").use { scenario ->
            waitForText(app.text("settings_input_title"))
            scan(scenario, "ext-0003")

            waitForCheckout()
            assertTrue(standIn.requests.any { it.endsWith("/documents/v1.0/getdocument") })
            waitForText("42")
            // The scan screen's 30-second timeout ends only the scan: the checkout that the scan opened stays.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
            compose.waitForIdle()
            assertTrue(compose.onAllNodesWithText(app.text("paymen_method_exeption")).fetchSemanticsNodes().isNotEmpty())
        }
    }

    /** A scanned sale document while the server has no VAT groups: the bill made for it fails and is not left open. */
    @Test
    fun aSaleDocumentWithoutVatGroupsLeavesNoOpenBill() = runBlocking {
        standIn.replace("vat-groups.json", Json.parseToJsonElement("""{ "melnoNia": [] }""").jsonObject)
        app.logInCashier()
        val graph = app.component
        graph.activationsSettings.settings.putString("pairingId", "1")
        val createBill = CreateBillFromDocumentUseCase(graph.billRepositoryImpl, graph.billItemRepository, graph.melnoNiaRepository, graph.articleRepository,
            graph.authRepository, CreateInvoiceUseCase(graph.billRepositoryImpl, graph.billItemRepository, graph.authRepository, graph.stringResources))

        val result = createBill(Document(1, DocumentType.SALE.number, "sale-1", null, 5.0, emptyList(), false))

        assertEquals(CreateBillFromDocumentUseCase.CreateBillResult.CreateBillFailure.General, result)
        val open = graph.billRepositoryImpl.getBillsByStatusFlow(Clock.System.now() - 1.days, Clock.System.now() + 1.days, ReceiptStatus.NEW).first()
        assertTrue(open.none { it.uuid == "sale-1" })
    }

    @Test
    fun anUntouchedScreenAsksWhetherToStayAndCountsDownToTheIntro() {
        startPayment("CATALOG_VARIABLE_SYMBOL").use {
            waitForText(app.text("payment_what_you_want_to_pay"))
            // A touch starts the inactivity timer; 75 seconds without another open the countdown.
            compose.onNodeWithText(app.text("payment_what_you_want_to_pay")).performClick()
            compose.waitForIdle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(76))
            waitForText(app.text("btn_stay_in_app"))

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
            waitForText(app.text("intro_start"))
            compose.waitUntil(120_000) {
                compose.onAllNodes(hasText(app.text("btn_stay_in_app"))).fetchSemanticsNodes().isEmpty()
            }
        }
    }

    /** From the start: the intro's start asks the fiscal module for its printer's status (FRSTAT); out of paper, its screen shows. */
    @Test
    fun aModulesPrinterOutOfPaperShowsItsScreenAtTheIntrosStart() {
        module.paperOut = true
        startPayment("CATALOG_VARIABLE_SYMBOL").use {
            waitForText(app.text("payment_error_out_of_paper_title"))
            waitForText(app.text("payment_error_out_of_paper_message"))
        }
    }

    /** At the checkout: the server's QR payment is offered only while the fiscal module takes QR payments (FRQRINFO). */
    @Test
    fun theServersQrPaymentIsNotOfferedWhileTheModuleTakesNone() {
        module.qrPayments = false
        standIn.replace("payment-types.json", Json.parseToJsonElement("""{ "subPayments": [], "payments": [
            { "id": 1, "name": "Hotovosť", "type": 1, "code": "CASH", "exr": 1.0, "nontax": 0, "vsreq": 0, "comb": 1, "active": true, "changedAt": 20260101000000 },
            { "id": 101, "name": "QR platba", "type": 0, "code": "QR", "exr": 1.0, "nontax": 0, "vsreq": 0, "comb": 1, "active": true, "changedAt": 20260101000000 } ] }""").jsonObject)
        startPayment("CATALOG_VARIABLE_SYMBOL").use {
            awaitValue("the server's QR payment") {
                (app.component.paymentTypesRepository.paymentTypesFlow.first { it !is LoadState.Loading } as? LoadState.Success)?.data
                    ?.takeIf { types -> types.any { it.type == PaymentType.PaymentMethod.QR_PAYMENT } }
            }
            tapTheCataloguesWater()
            waitForCheckout()

            // The ways to pay (the catalogue's checkout shows them at once).
            waitForText(app.text("select_payment_method"))
            waitForText("Hotovosť")
            assertEquals(emptyList<Any>(), compose.onAllNodesWithText("QR platba").fetchSemanticsNodes())
        }
    }

    /** Waits until the screen shows [text]; a time-out tells what the screen shows and what the server was asked. */
    private fun waitForText(text: String) = runCatching { compose.waitUntil(120_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() } }
        .getOrElse { throw AssertionError("No \"$text\" on ${compose.screenTexts()}; requests ${standIn.requests}", it) }
}
