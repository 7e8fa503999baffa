package sk.aldatra.fiskalpromobile.android

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import stubs.ApiStandIn

/**
 * A new standalone device picks its company and business country, then the device mode:
 * with no pre-activation operations planned on the management server, the mode screen shows, and
 * its full-mode action goes on to the registration number and its clear-owner action only shows a
 * Toast.
 */
@RunWith(AndroidJUnit4::class)
class DeviceModeTest {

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

    private fun waitForText(text: String) =
        compose.waitUntil(120_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Picks Slovakia on a country screen and confirms it. */
    private fun pickCountry(title: String) {
        waitForText(text(title))
        waitForText("Slovakia")
        compose.onAllNodesWithText("Slovakia").onFirst().performClick()
        compose.onNodeWithText(text("Global_next")).performClick()
        waitForText(text("yes"))
        compose.onNodeWithText(text("yes")).performClick()
    }

    /** From the start, a standalone device with Slovakia as both countries reaches the mode screen. */
    private fun openModeScreen() {
        waitForText(text("header_select_device_kind"))
        compose.onNodeWithText(text("option_standalone_device")).performClick()
        compose.onNodeWithText(text("action_next")).performClick()
        pickCountry("activations_company_country_title")
        pickCountry("activations_business_country_title")
        waitForText(text("pkgd_revoke_device_owner_button_text"))
    }

    @Test
    fun theDeviceModeLeadsToTheRegistrationNumber() {
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            openModeScreen()
            compose.onNodeWithText(text("pkgd_revoke_device_owner_button_text")).performClick()
            waitForText(text("activations_registration_number_title"))
        }
    }

    @Test
    fun clearingTheOwnerShowsItsToastAndStaysOnTheModeScreen() {
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            openModeScreen()
            compose.onNodeWithText(text("pkgd_clear_device_owner_button_text")).performClick()
            compose.waitForIdle()

            assertEquals(" AppManagementScreen", ShadowToast.getTextOfLatestToast())
            compose.onNodeWithText(text("pkgd_clear_device_owner_button_text")).assertExists()
            assertEquals(0, compose.onAllNodesWithText(text("activations_registration_number_title")).fetchSemanticsNodes().size)
        }
    }
}
