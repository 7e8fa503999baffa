package overview

import android.content.Context
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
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
import app.bill.BillType
import app.menu.MainMenuItems
import config.ValueType
import fenvatec.FenvaTecEntity
import app.provider.articles.Country
import app.user.User
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import login.LoginState
import marking.ClientContext
import org.junit.After
import print.model.ReceiptStatus
import kotlin.time.Duration.Companion.days
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.enterKey
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.openDayAt
import sk.aldatra.fiskalpromobile.android.recordCash
import sk.aldatra.fiskalpromobile.android.screenTexts
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.typeKeys
import stubs.FiscalModuleStandIn
import java.time.Duration

/**
 * The home menu's financial operations item (MainMenuItems.financialReportsItem, the EvvoVioRoute
 * graph) opens the financial operations menu in the activity's NavHost, and its drawer entry (the one
 * entry that the menu always shows, EvvoVioTabs.ordersTab) opens the drawer balances.
 * With the server's invoice payments setting and the fiscal module's address (its stand-in reports the fiscal
 * provider active), the menu's invoice and paper receipt entries create their bills.
 */
@RunWith(AndroidJUnit4::class)
class FinancialOperationsMenuTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val api = startApiStandIn()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val component = ApplicationProvider.getApplicationContext<ClientContext>().component

    private val module = FiscalModuleStandIn()
    private val app = ApplicationProvider.getApplicationContext<FiskalProMobileApplication>()

    // The open day with the drawer's cash (which a cash document must find there), before the compose rule runs the
    // main looper: the receipt's builder, which the Application starts, takes the business country from its first look.
    init {
        runCatching {
            app.openDayAt(module)
            app.recordCash(BillType.Deposit, 50.0)
        }.onFailure { stop() }.getOrThrow()
    }

    @After
    fun stop() {
        module.close()
        stopApiStandIn(api)
    }

    private fun string(name: String) = context.getString(context.resources.getIdentifier(name, "string", context.packageName))

    /** The main looper's clock is moved on too: the menu's items come through a debounce. */
    private fun waitForText(text: String) = compose.waitUntil(120_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun theHomeItemOpensTheMenuAndItsDrawerEntry() {
        component.activationsSettings.settings.putString("pairingId", "1")
        runBlocking {
            component.countryRepository.synchronize(true).toList()
            component.countryRepository.selectCompanyCountry(Country.CountryCode("SK"))
            component.countryRepository.selectBusinessCountry(Country.CountryCode("SK"))
        }
        @Suppress("UNCHECKED_CAST")
        (component.authRepository.state as MutableStateFlow<LoginState>).value = LoginState.LoggedIn(User.UserId(1), "1", "Cashier")
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            // The first screen of an activated device (the login) stands still before the navigation.
            waitForText(string("scan_id_section"))
            runBlocking { component.navigationManagerProvider.get().emitBlock(MainMenuItems.financialReportsItem.route) }
            waitForText(string("already_exists"))
            compose.onNodeWithText(string("already_exists")).performClick()
            waitForText(string("closure_report_drawer_balance"))
        }
    }

    private val unlabelled = hasClickAction() and SemanticsMatcher("no text") { it.config.getOrNull(SemanticsProperties.Text) == null }

    /** The keypad's Enter: its lowest key without a label (below the window's edge on a phone's paper receipt form). */
    private fun enter() {
        compose.enterKey().performSemanticsAction(SemanticsActions.OnClick)
    }

    /** Taps the button under [label] (a date or time selector's label stands above its button, which shows no text yet). */
    private fun tapBelow(label: String) {
        val at = compose.onAllNodesWithText(label, substring = true).onFirst().fetchSemanticsNode().boundsInRoot
        val buttons = compose.onAllNodes(unlabelled).fetchSemanticsNodes()
        val button = buttons.filter { it.boundsInRoot.top >= at.bottom - 1 && it.boundsInRoot.left <= at.left + 1 && it.boundsInRoot.right >= at.left }
            .minBy { it.boundsInRoot.top }
        compose.onAllNodes(unlabelled)[buttons.indexOf(button)].performClick()
    }

    /** The bills of the day not yet sent to the module. */
    private fun newBills() = runBlocking {
        component.billRepositoryImpl.getBillsByStatusFlow(Clock.System.now() - 1.days, Clock.System.now() + 1.days, ReceiptStatus.NEW).first()
    }

    @Test
    fun theMenusInvoiceAndPaperReceiptEntriesCreateTheirBills() {
        component.settingsDatabase.result.insert(FenvaTecEntity("invoice_payments_enabled", "true", ValueType.BOOL.number, Clock.System.now(), false))
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            waitForText(string("scan_id_section"))
            runBlocking { component.navigationManagerProvider.get().emitBlock(MainMenuItems.financialReportsItem.route) }
            // The invoice entry; Enter on an empty amount marks the amount field; its amount on the keypad, whose Enter
            // without a reference makes no bill (the single invoice bill below); the keypad types the reference into its
            // field, letters typed there too; the amount's Enter.
            waitForText(string("balance_text"))
            compose.onNodeWithText(string("balance_text")).performClick()
            compose.waitUntil(120_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
            compose.onAllNodes(hasSetTextAction())[1].performClick()
            enter()
            waitForText(string("standard_cancel_cd"))
            compose.typeKeys("12")
            enter()
            compose.onAllNodes(hasSetTextAction())[0].performClick()
            compose.typeKeys("2026")
            compose.onAllNodes(hasSetTextAction())[0].performTextInput("AB")
            waitForText("2026AB")
            compose.onAllNodes(hasSetTextAction())[1].performClick()
            enter()
            // Its checkout: the invoice bill in the store, its item named by the reference; its cash pays it at the module,
            // whose invoice document (type 3) carries the reference.
            waitForText("12.00")
            val invoice = newBills().single { it.type == BillType.Invoice }
            assertTrue(runBlocking { component.billItemRepository.getItemsFlow(invoice.id.value).first() }!!.single().name.contains("2026AB"))
            compose.onAllNodes(hasText("Cash") and hasClickAction())[0].performClick()
            compose.waitUntil(120_000) { compose.onAllNodes(hasText("7") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
            enter()
            val document = awaitValue("the invoice's document", failure = { compose.screenTexts() }) { module.documents.lastOrNull { it.type == "3" } }
            assertEquals(listOf("12.00"), document.items.map { it["FITEMAMOUNT"] })
            assertTrue("FTFOOTER1\t2026AB" in document.texts)
            // Back in the menu (once the paid invoice's checkout has gone back to the invoice screen, its after-checkout
            // destination), the paper receipt entry; its number on the keypad, today's date and a time, Enter.
            compose.waitUntil(120_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
            runBlocking { component.navigationManagerProvider.get().emitBlock(MainMenuItems.financialReportsItem.route) }
            waitForText(string("tap_to_select_file"))
            compose.onNodeWithText(string("tap_to_select_file")).performClick()
            waitForText(string("date_not_set"))
            compose.typeKeys("1234")
            tapBelow(string("date_not_set"))
            waitForText("Today")
            compose.onAllNodes(hasText("Today", substring = true) and hasClickAction())[0].performClick()
            compose.onAllNodes(hasText(string("label_ok")) and hasClickAction())[0].performClick()
            tapBelow(string("time_not_set"))
            waitForText(context.getString(android.R.string.ok))
            compose.onAllNodes(hasText(context.getString(android.R.string.ok)) and hasClickAction())[0].performClick()
            enter()
            // Its bill among the day's new ones, with the number; the sale then opens it.
            val paragon = awaitValue("the paper receipt's bill", failure = { compose.screenTexts() }) {
                newBills().firstOrNull { it.type == BillType.Sale }?.paragonData
            }
            assertEquals("1234", paragon.paragonNumber)
            waitForText(string("view_bill_no_items"))
        }
    }
}
