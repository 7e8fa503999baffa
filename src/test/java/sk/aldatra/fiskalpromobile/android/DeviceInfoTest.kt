package sk.aldatra.fiskalpromobile.android

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import stubs.ApiStandIn

/**
 * Home's settings open on the device's information: its serial number, the company that
 * the server activated it for and the app's version (the manifest's).
 */
@RunWith(AndroidJUnit4::class)
class DeviceInfoTest {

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

    @Test
    fun theSettingsShowTheDevicesSerialNumberCompanyAndVersion() {
        compose.startAtHome(app).use {
            // performSemanticsAction calls the node's OnClick handler directly instead of sending
            // a touch gesture at its bounds.
            compose.onAllNodesWithText(app.text("drawerSettings")).onFirst().performSemanticsAction(SemanticsActions.OnClick)
            compose.waitForText("DEMO0000000001")
            compose.waitForText("Demo s.r.o.")
            compose.waitForText("Version: 2.2.3")
        }
    }
}
