package sk.aldatra.fiskalpromobile.android

import androidx.compose.ui.test.hasSetTextAction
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
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import stubs.ApiStandIn

/**
 * A new standalone device is activated for the stand-in's company (J7, J8, J11): its registration
 * number finds the company, whose details lead to the PIN; a PIN that the company lacks is refused,
 * its own PIN activates the device, which then opens at the cashier's login. Or the company's
 * details ask for the activation by a phone number, and the device waits until that is approved
 * (J9, J10).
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
    fun theCompanysPinActivatesTheDeviceAndOpensTheLogin() {
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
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
