package overview

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.requestFocus
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.currency.MonetaryFormatter
import app.menu.MainMenuItems
import config.ValueType
import fenvatec.FenvaTecEntity
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.openDayAt
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitFor
import stubs.FiscalModuleStandIn

/**
 * From home: home's financial operations item opens the menu; its deposit entry's
 * keypad deposits 50 and its withdraw entry, which refuses an empty amount, withdraws 20 at the fiscal-module
 * stand-in (cash in, cash out), each screen going back to the menu when done; its drawer entry then shows 30.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
class CashOperationsFromHomeTest {

    /**
     * An empty rule: ActivityScenario launches the activity, and the rule finds its compose
     * content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val module = FiscalModuleStandIn()
    private val api = startApiStandIn()
    private val app = ApplicationProvider.getApplicationContext<FiskalProMobileApplication>()
    private val component = app.component

    @After
    fun stop() {
        module.close()
        stopApiStandIn(api)
    }

    /**
     * Matches on substrings, so a text inside a longer label or a formatted amount also counts.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun sent(prefix: String) = synchronized(module.requests) { module.requests.any { it.startsWith(prefix) } }

    @Test
    fun theMenuDepositsWithdrawsAndShowsTheDrawer() {
        // The server's settings that show the deposit and withdraw entries.
        for (key in listOf("deposit_enabled", "withdraw_enabled")) {
            // Each setting is stored as a boolean true with the current time.
            component.settingsDatabase.result.insert(FenvaTecEntity(key, "true", ValueType.BOOL.number, Clock.System.now(), false))
        }
        // The day is opened before launch, so the menu's operations run against this module.
        app.openDayAt(module)
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            compose.waitFor(module) { shown(app.text("scan_id_section")) }
            // Once the home screen shows, navigates straight to the financial operations route.
            runBlocking { component.navigationManagerProvider.get().emitBlock(MainMenuItems.financialReportsItem.route) }

            compose.waitFor(module) { shown(app.text("first_payment_date")) }
            // The resource names are used as they stand; the test taps whichever entry shows their
            // text.
            compose.onNodeWithText(app.text("first_payment_date")).performClick()
            compose.waitFor(module) { shown(app.text("deposit_screen_title")) }
            // The amount field has the focus; the keypad types into it and its last key confirms.
            for (digit in listOf("5", "0")) compose.onAllNodesWithText(digit).filter(hasClickAction()).onFirst().performClick()
            // The amount field now shows the typed digits.
            compose.waitFor(module) { shown("50") }
            // The keypad's Enter key (an icon): the lowest key of its rightmost column.
            val keys = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            // Keeps the keys in the rightmost column, with 1 px of slack for rounding, and picks
            // the one with the largest top, which is the lowest key; for example, keys whose right
            // edges are 400 and 399.5 both count.
            val enter = keys.filter { it.boundsInRoot.right >= keys.maxOf { key -> key.boundsInRoot.right } - 1 }.maxBy { it.boundsInRoot.top }
            // Matches by semantics id, since the Enter key has no text to find it by.
            compose.onNode(SemanticsMatcher("the keypad's Enter key") { it.id == enter.id }).performClick()
            // Waits for the deposit's request at the module and for the menu to show again.
            compose.waitFor(module) { sent("FTOPEN31") && shown(app.text("email_notifications")) }

            compose.onNodeWithText(app.text("email_notifications")).performClick()
            compose.waitFor(module) { shown(app.text("withdraw_title")) }
            // An empty amount is refused, nothing sent.
            compose.onNode(hasSetTextAction()).apply { requestFocus() }.performKeyInput { pressKey(Key.Enter) }
            compose.waitFor(module) { shown(app.text("financialAmountEnter")) }
            assertFalse(sent("FTOPEN32"))
            compose.onNode(hasSetTextAction()).apply { requestFocus() }
                .performKeyInput { pressKey(Key.Two); pressKey(Key.Zero); pressKey(Key.Enter) }
            // Types 20 and confirms, then waits for the withdrawal's request and the menu.
            compose.waitFor(module) { sent("FTOPEN32") && shown(app.text("already_exists")) }

            compose.onNodeWithText(app.text("already_exists")).performClick()
            // 50 deposited minus 20 withdrawn gives 30, formatted the way the app formats money.
            compose.waitFor(module) { shown(MonetaryFormatter.formatMonetary(30.0)) }
        }
    }
}
