package sk.aldatra.fiskalpromobile.android

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.NetworkCapabilities
import java.time.Duration
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.status.LoadState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import login.LoginState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import stubs.ApiStandIn

/**
 * A cashier of the server stand-in logs in on an activated device: the cashiers arrive with the
 * synchronization that the program's timer starts; a wrong password is refused, the right one
 * opens home, Back from home logs the cashier out, and the home drawer's Home item opens the login.
 * Home's restore-data item asks first; confirming opens the synchronization dialog
 * with the settings among its parts. Back on the login asks whether to close the app;
 * Yes closes it. On a tablet, home's top bar names Log out, and the cashier's button beside the
 * cashier's name logs out.
 */
@RunWith(AndroidJUnit4::class)
class CashierLoginTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var standIn: ApiStandIn

    private val app: FiskalProMobileApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startServer() {
        standIn = startApiStandIn()
        app.useActivatedDevice()
    }

    @After
    fun stopServer() = stopApiStandIn(standIn)

    private fun text(name: String): String = app.text(name)

    private fun waitForText(text: String) = compose.waitForText(text)

    /**
     * Deletes [deletes] characters, types [digits] on the login keypad and presses its Enter key: the
     * keys without a label are Delete and, the last one, Enter.
     */
    private fun keypad(digits: String, deletes: Int = 0) {
        val unlabeled = compose.onAllNodes(hasClickAction() and SemanticsMatcher("no text") { it.config.getOrNull(SemanticsProperties.Text) == null })
        repeat(deletes) { unlabeled[unlabeled.fetchSemanticsNodes().size - 2].performClick() }
        digits.forEach { compose.onAllNodes(hasText(it.toString()) and hasClickAction()).onFirst().performClick() }
        unlabeled.onLast().performClick()
        compose.waitForIdle()
    }

    private fun loginState() = app.component.authRepository.state.value

    private fun syncCashiers() = compose.syncCashiers(app)

    @Test
    fun aSyncedCashierLogsInReachesHomeAndLogsOut() {
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use { scenario ->
            syncCashiers()

            keypad("1")
            waitForText(text("sign_in") + " (Jana Nováková)")
            keypad("2222")
            waitForText("The password is not valid.")
            keypad("1111", deletes = 4)
            waitForText(text("salesBoard"))
            assertEquals("Jana Nováková", (loginState() as LoginState.LoggedIn).name)

            // Back from home logs the cashier out.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            waitForText(text("scan_id_section"))
            assertEquals(LoginState.LoggedOut, loginState())

            // A cashier without a password goes straight to home; the drawer's Home item opens the login.
            keypad("2")
            waitForText(text("salesBoard"))
            compose.onNodeWithText(text("drawerHome")).performSemanticsAction(SemanticsActions.OnClick)
            waitForText(text("scan_id_section"))
        }
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    fun onATabletTheHomeBarsCashierButtonLogsOut() {
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            syncCashiers()
            keypad("2")
            waitForText(text("action_logout"))
            // The cashier's button: the first clickable right of the cashier's label.
            val label = compose.onAllNodesWithText(text("warehouse_manager")).onFirst().fetchSemanticsNode().boundsInRoot
            val button = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
                .filter { it.boundsInRoot.left > label.left && it.boundsInRoot.top < label.bottom }
                .minBy { it.boundsInRoot.left }
            compose.onAllNodes(SemanticsMatcher("the cashier's button") { it.id == button.id }).onFirst()
                .performSemanticsAction(SemanticsActions.OnClick)
            waitForText(text("scan_id_section"))
            assertEquals(LoginState.LoggedOut, loginState())
        }
    }

    @Test
    fun backOnTheLoginClosesTheAppWhenConfirmed() {
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use { scenario ->
            waitForText(text("scan_id_section"))
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            waitForText(text("logout_dialog_subtitle"))
            compose.onNodeWithText(text("yes")).performClick()
            awaitValue("the closed app", failure = { compose.screenTexts() }) {
                var closed = scenario.state == Lifecycle.State.DESTROYED
                if (!closed) scenario.onActivity { closed = it.isFinishing }
                closed.takeIf { it }
            }
        }
    }

    @Test
    fun confirmingRestoreDataOpensTheSynchronizationDialog() {
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            syncCashiers()
            keypad("2")
            waitForText(text("salesBoard"))

            compose.onNodeWithText(text("drawerClosures")).performSemanticsAction(SemanticsActions.OnClick)
            waitForText(text("restore_data_confirm"))
            compose.onNodeWithText(text("yes")).performClick()
            waitForText(text("synchronization_settings"))
            // Its forced code lists bring the restaurant tables, which the timer's runs leave out.
            awaitValue("the tables", Duration.ofMillis(500)) { app.component.tablesRepository.tables.first().takeIf { it.size == 3 } }
        }
    }
}
