package sk.aldatra.fiskalpromobile.android

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import stubs.ApiStandIn

/**
 * J119: behind the admin PIN, the peripherals settings take the fiscal printer's address: the
 * interpreter's IP typed in its field is stored.
 */
@RunWith(AndroidJUnit4::class)
class PeripheralSettingsTest {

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

    /** Types [digits] on the visible keypad, then its Enter (the unlabeled last key) when [enter]. */
    private fun keys(digits: String, enter: Boolean) {
        digits.forEach { compose.onAllNodes(hasText(it.toString()) and hasClickAction()).onLast().performClick() }
        if (enter) {
            compose.onAllNodes(hasClickAction() and SemanticsMatcher("no text") { it.config.getOrNull(SemanticsProperties.Text) == null })
                .onLast().performClick()
        }
        compose.waitForIdle()
    }

    @Test
    fun theInterpretersIpIsStored() {
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            compose.syncCashiers(app)
            compose.waitUntil(60_000) { app.component.settingsStore.getAccountId() == "1234" }
            keys("2", enter = true)
            compose.waitForText(app.text("salesBoard"))
            compose.onAllNodesWithText(app.text("drawerSettings")).onFirst().performSemanticsAction(SemanticsActions.OnClick)
            compose.waitForText(app.text("label_open_administrator_settings"))
            compose.onNodeWithText(app.text("label_open_administrator_settings")).performClick()
            keys("1234", enter = false)

            // The categories are a lazy list: it scrolls to the peripherals.
            compose.waitForText(app.text("sale"))
            compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(app.text("peripherals")))
            compose.onAllNodesWithText(app.text("peripherals")).onFirst().performClick()
            compose.waitForText(app.text("printer_type_interpreter"))
            compose.onNodeWithText(app.text("printer_type_interpreter")).performClick()
            compose.waitForText(app.text("lbl_name"))
            compose.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("10.0.0.7")
            awaitValue("the stored IP", clockStep = Duration.ofMillis(400)) {
                app.component.settingsStore.getPrinterIp().takeIf { it == "10.0.0.7" }
            }
        }
    }
}
