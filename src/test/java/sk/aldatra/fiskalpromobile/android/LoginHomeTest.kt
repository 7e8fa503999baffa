package sk.aldatra.fiskalpromobile.android

import android.content.Context
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import stubs.ApiStandIn

/**
 * The start of a device as the program joins it: a new device chooses its kind and goes on to its
 * activation; an activated one opens at the cashier's login.
 */
@RunWith(AndroidJUnit4::class)
class LoginHomeTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var standIn: ApiStandIn

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startServer() {
        standIn = startApiStandIn()
    }

    @After
    fun stopServer() = stopApiStandIn(standIn)

    private fun text(name: String): String =
        context.getString(context.resources.getIdentifier(name, "string", context.packageName))

    private fun waitForText(text: String) = compose.waitForText(text)

    @Test
    fun newDeviceChoosesStandaloneAndGoesOnToItsActivation() {
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            waitForText(text("header_select_device_kind"))
            // Either kind can be taken on a new device.
            compose.onNodeWithText(text("option_group_of_devices")).assertIsEnabled()
            compose.onNodeWithText(text("option_standalone_device")).assertIsEnabled().performClick()
            compose.onNodeWithText(text("action_next")).performClick()
            waitForText(text("activations_company_country_title"))
        }
    }

    @Test
    fun aStoredGroupTypeGivesWayToAStandaloneTap() {
        // A type stored before the activation locks the options; a tap on the other card still chooses it.
        context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("SELECTED_DEVICE_TYPE_KEY", "group")
            .putString("DEVICE_TYPE_SELECTION_STATE_KEY", "show_before_activation").commit()
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            waitForText(text("body_select_device_kind_serial_number_required"))
            compose.onNodeWithText(text("option_standalone_device")).performClick()
            compose.onNodeWithText(text("action_next")).assertIsEnabled()
        }
    }

    @Test
    fun activatedDeviceOpensAtTheCashiersLogin() {
        context.useActivatedDevice()
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            waitForText(text("scan_id_section"))
            assertTrue(standIn.requests.toString(), "POST /devices/v1.0/getdeviceinfo" in standIn.requests)
        }
    }
}
