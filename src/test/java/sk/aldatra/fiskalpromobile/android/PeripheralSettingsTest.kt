/*
 * Starts at home and opens the admin settings with the PIN. It scrolls the lazy category list to
 * the peripherals, picks the interpreter printer type and replaces the first editable field's text
 * with an IP. The test ends once the settings store returns that IP.
 */
package sk.aldatra.fiskalpromobile.android

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import stubs.ApiStandIn

/**
 * Behind the admin PIN, the peripherals settings take the fiscal printer's address: the
 * interpreter's IP typed in its field is stored.
 */
@RunWith(AndroidJUnit4::class)
class PeripheralSettingsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var standIn: ApiStandIn

    /**
     * A getter, so the application context is fetched again on each use.
     */
    private val app: FiskalProMobileApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startServer() {
        standIn = startApiStandIn()
    }

    @After
    fun stopServer() = stopApiStandIn(standIn)

    @Test
    fun theInterpretersIpIsStored() {
        compose.startAtHome(app).use {
            compose.openAdminSettings(app)
            compose.typeKeys("1234")

            // The categories are a lazy list: it scrolls to the peripherals.
            compose.waitForText(app.text("sale"))
            // A lazy list composes only the rows near the viewport, so the peripherals row has to
            // be scrolled into composition before any text lookup can find it.
            compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(app.text("peripherals")))
            // `onFirst` takes the first node when the text is matched on more than one.
            compose.onAllNodesWithText(app.text("peripherals")).onFirst().performClick()
            compose.waitForText(app.text("printer_type_interpreter"))
            compose.onNodeWithText(app.text("printer_type_interpreter")).performClick()
            // This text is waited for so that the form is composed before its fields are searched.
            compose.waitForText(app.text("lbl_name"))
            // The first node with a set-text action is taken as the IP field. Replacement clears
            // the field first, so an earlier value is overwritten, not appended to.
            compose.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("10.0.0.7")
            awaitValue("the stored IP", clockStep = Duration.ofMillis(400)) {
                // Any other stored value gives null, so only the typed IP ends the wait.
                app.component.settingsStore.getPrinterIp().takeIf { it == "10.0.0.7" }
            }
        }
    }
}
