package sk.aldatra.fiskalpromobile.android

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import stubs.ApiStandIn

/**
 * J120: home's settings open on the device's information: its serial number and the company that
 * the server activated it for.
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
        app.useActivatedDevice()
    }

    @After
    fun stopServer() = stopApiStandIn(standIn)

    @Test
    fun theSettingsShowTheDevicesSerialNumberAndCompany() {
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            compose.syncCashiers(app)
            // The cashier 2 has no password: the number and the keypad's Enter (its unlabeled last key) log in.
            compose.onAllNodes(hasText("2") and hasClickAction()).onLast().performClick()
            compose.onAllNodes(hasClickAction() and SemanticsMatcher("no text") { it.config.getOrNull(SemanticsProperties.Text) == null })
                .onLast().performClick()
            compose.waitForText(app.text("salesBoard"))
            compose.onAllNodesWithText(app.text("drawerSettings")).onFirst().performSemanticsAction(SemanticsActions.OnClick)
            compose.waitForText("DEMO0000000001")
            compose.waitForText("Demo s.r.o.")
        }
    }
}
