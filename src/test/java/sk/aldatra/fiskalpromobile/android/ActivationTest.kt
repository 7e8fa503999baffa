package sk.aldatra.fiskalpromobile.android

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import app.home.FiscalRoute
import app.navigation3.NavigationCommand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import login.LoginState
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import stubs.ApiStandIn
import stubs.FiscalModuleStandIn

/**
 * A new standalone device is activated for the stand-in's company: its registration
 * number finds the company, whose details lead to the PIN; a PIN that the company lacks is refused,
 * its own PIN activates the device, which then opens at the cashier's login. There a cashier of the
 * stand-in, brought by the program's sync, logs in to home, whose menu and drawer open their targets
 * after the pre-checks (the closures overview, the documents once the fiscal module answers, the
 * closures list, the settings, the restore-data question), and Back logs the cashier out. Or the
 * company's details ask for the activation by a phone number, and the device waits until that is
 * approved.
 */
@RunWith(AndroidJUnit4::class)
class ActivationTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var standIn: ApiStandIn

    private val app: FiskalProMobileApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startServer() {
        standIn = startApiStandIn()
    }

    @After
    fun stopServer() = stopApiStandIn(standIn)

    private fun waitForText(name: String) = compose.waitForText(app.text(name))

    private fun click(name: String) = compose.onNodeWithText(app.text(name)).performClick()

    private fun pickSlovakia(title: String) {
        waitForText(title)
        compose.waitForText("Slovakia")
        compose.onAllNodesWithText("Slovakia").onFirst().performClick()
        click("Global_next")
        waitForText("yes")
        click("yes")
    }

    /** From the choice of the device type to the stand-in's company's details. */
    private fun findTheCompany() {
        waitForText("header_select_device_kind")
        click("option_standalone_device")
        click("action_next")
        pickSlovakia("activations_company_country_title")
        pickSlovakia("activations_business_country_title")
        waitForText("pkgd_revoke_device_owner_button_text")
        click("pkgd_revoke_device_owner_button_text")

        waitForText("activations_registration_number_title")
        compose.onNode(hasSetTextAction()).performTextInput("12345678")
        click("Global_next")
        waitForText("activations_company_detail_title")
        compose.waitForText("Demo s.r.o.")
    }

    @Test
    fun theCompanysPinActivatesTheDeviceWhoseCashierOpensHomesTargetsAndLogsOut() {
        val module = FiscalModuleStandIn()
        val routes = java.util.Collections.synchronizedList(mutableListOf<Any>())
        val listening = CoroutineScope(Dispatchers.Unconfined).launch {
            app.component.navigationManagerProvider.get().events().collect { (it as? NavigationCommand.Destination)?.route?.let(routes::add) }
        }
        try {
            ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use { scenario ->
                findTheCompany()
                click("activations_activate_with_pin")

                waitForText("activations_pin_title")
                compose.onNode(hasSetTextAction()).performTextInput("000000")
                click("Global_next")
                waitForText("activations_exist")
                compose.onNode(hasSetTextAction()).performTextReplacement("482915")
                click("Global_next")
                waitForText("scan_id_section")
                assertEquals(standIn.requests.toString(), 2, standIn.requests.count { it == "POST /devices/v1.0/activate" })

                // The activated device's cashiers come with the program's sync (the fiscal module's address with
                // the server's settings); cashier 2 has no password.
                app.storeModuleAddress(module)
                compose.syncCashiers(app)
                compose.onAllNodes(hasText("2") and hasClickAction()).onFirst().performClick()
                compose.onAllNodes(hasClickAction() and SemanticsMatcher("no text") { it.config.getOrNull(SemanticsProperties.Text) == null })
                    .onLast().performClick()
                waitForText("salesBoard")
                assertEquals("Peter Horváth", (app.component.authRepository.state.value as LoginState.LoggedIn).name)

                val home = "2.2.3 (prod portal)"
                fun openAndBack(tap: () -> Unit, shown: () -> Boolean) {
                    tap()
                    try { compose.waitUntil(120_000) { shown() } } catch (e: Throwable) { throw AssertionError("screen: ${compose.screenTexts()}; routes $routes", e) }
                    scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                    compose.waitForText(home)
                }
                fun shows(name: String) = compose.onAllNodesWithText(app.text(name), substring = true).fetchSemanticsNodes().isNotEmpty()
                fun menu(name: String) = compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(app.text(name))).let {
                    compose.onNodeWithText(app.text(name)).performClick()
                }
                fun drawer(name: String) = compose.onAllNodesWithText(app.text(name)).onFirst().performSemanticsAction(SemanticsActions.OnClick)

                // The drawer's items first: the menu's distribution item, once scrolled to, is called Settings too.
                openAndBack({ drawer("drawerClosuresList") }) { routes.any { it is FiscalRoute.ClosuresList } && !shows("drawerClosuresList") }
                openAndBack({ drawer("drawerSettings") }) { shows("settings_check_updates") }
                drawer("drawerClosures")
                waitForText("restore_data_confirm")
                click("cancel")
                openAndBack({ menu("profileTitle") }) { shows("closure_continuousClosures") }
                // The documents' pre-checks ask the fiscal module for its state first (with no module, home stays).
                openAndBack({ menu("documentsTitle") }) { shows("tab_title_parked") }

                // Back from home logs the cashier out, back to the login.
                scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                waitForText("scan_id_section")
                assertEquals(LoginState.LoggedOut, app.component.authRepository.state.value)
            }
        } finally {
            listening.cancel()
            module.close()
        }
    }

    @Test
    fun anApprovedRequestByPhoneNumberActivatesTheDevice() {
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            findTheCompany()
            click("activations_request_activation")
            waitForText("activations_phone_number_title")
            compose.onNode(hasSetTextAction()).performTextInput("905123456")
            click("Global_next")
            waitForText("activations_check_status_button")
            compose.waitForText("905123456")
            // Not approved yet: the check tells so, and the device goes on waiting.
            click("activations_check_status_button")
            waitForText("activations_error_status")
            click("ok_button")
            standIn.approve()
            click("activations_check_status_button")
            waitForText("scan_id_section")
        }
    }
}
