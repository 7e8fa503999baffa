package sk.aldatra.fiskalpromobile.android

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.NetworkCapabilities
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
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import stubs.ApiStandIn

/**
 * From home, the settings open on the administrator button alone; the admin PIN (the server's
 * device setting) is refused once when wrong, and the right one shows the categories, of which
 * the sale settings open (J115, J117, J118).
 */
@RunWith(AndroidJUnit4::class)
class SettingsAdminPinTest {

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

    private fun text(name: String): String = app.text(name)

    private fun waitForText(text: String) = compose.waitForText(text)

    /** Types [digits] on the visible keypad (the login's ends with its Enter key, the unlabeled last one). */
    private fun keys(digits: String, enter: Boolean) {
        digits.forEach { compose.onAllNodes(hasText(it.toString()) and hasClickAction()).onLast().performClick() }
        if (enter) {
            compose.onAllNodes(hasClickAction() and SemanticsMatcher("no text") { it.config.getOrNull(SemanticsProperties.Text) == null })
                .onLast().performClick()
        }
        compose.waitForIdle()
    }

    @Test
    fun theAdminPinOpensTheSettingsCategories() {
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            // The cashiers, the countries and the device settings (with the admin PIN) come with the
            // program's sync; home's menu needs the country.
            compose.syncCashiers(app)
            compose.waitUntil(60_000) { app.component.settingsStore.getAccountId() == "1234" }
            keys("2", enter = true)
            waitForText(text("salesBoard"))

            compose.onAllNodesWithText(text("drawerSettings")).onFirst().performSemanticsAction(SemanticsActions.OnClick)
            waitForText(text("label_open_administrator_settings"))
            compose.onNodeWithText(text("label_open_administrator_settings")).performClick()

            keys("9999", enter = false)
            waitForText(text("pin_invalid"))
            keys("1234", enter = false)
            // The admin categories show (the list is lazy: the first of them, the sale settings).
            waitForText(text("sale"))
            compose.onAllNodesWithText(text("sale")).onFirst().performClick()
            compose.waitUntil(60_000) { compose.onAllNodesWithText(text("label_open_administrator_settings")).fetchSemanticsNodes().isEmpty() }
        }
    }
}
