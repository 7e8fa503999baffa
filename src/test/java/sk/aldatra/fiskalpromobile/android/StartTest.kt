package sk.aldatra.fiskalpromobile.android

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import stubs.ApiStandIn

/**
 * Starts the app as the start command does and checks the first screen of a new device.
 */
@RunWith(AndroidJUnit4::class)
class StartTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var standIn: ApiStandIn

    @Before
    fun startServer() {
        standIn = startApiStandIn()
    }

    @After
    fun stopServer() = stopApiStandIn(standIn)

    @Test
    fun newDeviceOpensAtTheChoiceOfDeviceTypeAfterAskingTheServer() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertTrue(context is FiskalProMobileApplication)

        val opened = launchLauncherActivity()
        assertEquals(StandardActivity::class.java.name, opened.component?.className)

        ActivityScenario.launch<StandardActivity>(opened).use {
            // A device that isn't activated and has no device type chosen yet starts by choosing
            // one (standalone or a group), once the server has answered the start-up check.
            val header = context.getString(
                context.resources.getIdentifier("header_select_device_kind", "string", context.packageName),
            )
            compose.waitUntil(120_000) { compose.onAllNodesWithText(header).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(header).assertIsDisplayed()
            assertTrue(
                standIn.requests.toString(),
                standIn.requests.containsAll(
                    listOf(
                        "POST /devices/v1.0/getdeviceinfo",
                        "POST /currencies/v1.0/getcurrencies",
                        "POST /countries/v1.0/getcountries",
                    ),
                ),
            )
        }
    }
}
