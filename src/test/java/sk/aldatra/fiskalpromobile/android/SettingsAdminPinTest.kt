package sk.aldatra.fiskalpromobile.android

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import stubs.ApiStandIn

/**
 * From home, the settings open on the administrator button alone; the admin PIN (the server's
 * device setting) is refused once when wrong, and the right one shows the categories, of which
 * the sale settings open and store their beep switch.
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
    }

    @After
    fun stopServer() = stopApiStandIn(standIn)

    private fun text(name: String): String = app.text(name)

    private fun waitForText(text: String) = compose.waitForText(text)

    @Test
    fun theAdminPinOpensTheSettingsCategories() {
        // The cashiers, the countries and the device settings (with the admin PIN) come with the
        // program's sync; home's menu needs the country.
        compose.startAtHome(app).use {
            compose.openAdminSettings(app)

            compose.typeKeys("9999")
            waitForText(text("pin_invalid"))
            compose.typeKeys("1234")
            // The admin categories show (the list is lazy: the first of them, the sale settings).
            waitForText(text("sale"))
            compose.onAllNodesWithText(text("sale")).onFirst().performClick()
            compose.waitUntil(120_000) { compose.onAllNodesWithText(text("label_open_administrator_settings")).fetchSemanticsNodes().isEmpty() }
            // Its beep switch is stored, as the screen shows it and the next settings upload sends it.
            waitForText(text("pref_article_addition_beep_title"))
            compose.onAllNodesWithText(text("pref_article_addition_beep_title")).onFirst().performClick()
            awaitValue("the stored beep setting") { app.component.settingsStore.observeFontSize().first().takeIf { it } }
        }
    }
}
