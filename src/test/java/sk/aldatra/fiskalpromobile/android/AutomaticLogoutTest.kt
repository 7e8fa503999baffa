package sk.aldatra.fiskalpromobile.android

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.Duration
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import stubs.ApiStandIn

/**
 * The automatic logout that the security settings set: after the minutes typed there with no touch,
 * the logged-in cashier is sent back to the login.
 */
@RunWith(AndroidJUnit4::class)
class AutomaticLogoutTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val standIn: ApiStandIn = startApiStandIn()
    /**
     * A getter, so each read fetches the application context instead of one captured at
     * construction.
     */
    private val app: FiskalProMobileApplication get() = ApplicationProvider.getApplicationContext()

    @After
    fun stopServer() = stopApiStandIn(standIn)

    @Test
    fun theTypedMinutesWithoutATouchLogTheCashierOut() {
        compose.startAtHome(app).use {
            compose.openAdminSettings(app)
            compose.typeKeys("1234")
            compose.waitForText(app.text("sale"))
            // The security row may lie below the fold, so the first scrollable container is
            // scrolled until a node with that text exists before it is clicked.
            compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(app.text("security_and_access_rights")))
            compose.onAllNodesWithText(app.text("security_and_access_rights")).onFirst().performClick()
            compose.waitForText(app.text("automatic_logout_after_timeout"))
            compose.onAllNodesWithText(app.text("automatic_logout_after_timeout")).onFirst().performClick()
            // Waits up to 120 000 ms for any editable field; the first one found is taken as the
            // minutes field.
            compose.waitUntil(120_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("1")
            // takeIf yields null for any value other than 1.
            awaitValue("the stored minutes") { app.component.settingsStore.retryCountValue.takeIf { it == 1 } }

            // No touch while the main looper's clock moves on a minute at a time: the cashier's login shows.
            awaitValue("the login after an idle minute", clockStep = Duration.ofSeconds(61), failure = { compose.screenTexts() }) {
                // substring = true also matches the login text inside a longer label; an empty
                // node list maps to null.
                compose.onAllNodesWithText(app.text("scan_id_section"), substring = true).fetchSemanticsNodes().takeIf { it.isNotEmpty() }
            }
        }
    }
}
