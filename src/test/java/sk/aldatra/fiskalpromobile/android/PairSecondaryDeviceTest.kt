package sk.aldatra.fiskalpromobile.android

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import stubs.ApiStandIn

/**
 * An activated device of a group that holds the secondary device chosen on the LAN pairs it
 * with itself on the server at the start, forgets it and opens at the cashier's login.
 */
@RunWith(AndroidJUnit4::class)
class PairSecondaryDeviceTest {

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

    @Test
    fun theChosenSecondaryDeviceIsPairedAndTheLoginOpens() {
        runBlocking { app.component.deviceGroupConfiguration.renameEntry("SECONDARY0001") }
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            compose.waitForText(app.text("scan_id_section"))
            assertEquals(standIn.requests.toString(), "DEMO0000000001", standIn.pairs["SECONDARY0001"])
            assertNull(runBlocking { app.component.deviceGroupConfiguration.observeNames().first() })
        }
    }
}
