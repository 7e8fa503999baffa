/*
 * Starts at home and waits until the settings store holds the account id 1234 before opening the
 * settings from the drawer item. The search action has no text, so it is found by its place in the
 * top bar and tapped. Part of the peripherals category's name is typed into the search field, and
 * the matching result is tapped. The admin PIN is then entered, and the test ends when the
 * peripherals screen shows the interpreter printer type.
 */
package sk.aldatra.fiskalpromobile.android

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import stubs.ApiStandIn

/**
 * From home, the settings' top-bar action opens the settings search; part of a category's
 * name finds it, and a tap on it asks for the admin PIN and then opens that category.
 */
@RunWith(AndroidJUnit4::class)
class SettingsSearchTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val standIn: ApiStandIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun stopServer() = stopApiStandIn(standIn)

    @Test
    fun aSettingFoundBySearchOpens() {
        compose.startAtHome(app).use {
            compose.waitUntil(120_000) { app.component.settingsStore.getAccountId() == "1234" }
            // The click is sent as the node's semantics action, not as a touch at its bounds.
            compose.onAllNodesWithText(app.text("drawerSettings")).onFirst().performSemanticsAction(SemanticsActions.OnClick)
            compose.waitForText(app.text("label_open_administrator_settings"))
            // The top bar's icon buttons (no text): back, then the search action on its right.
            val icons = compose.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
            // The topmost row of icons is kept and its rightmost icon is taken. For example, with
            // icons at top 0 with lefts 0 and 600, and one at top 900, the icon at left 600 is the
            // search action.
            val search = icons.filter { it.boundsInRoot.top == icons.minOf { icon -> icon.boundsInRoot.top } }.maxBy { it.boundsInRoot.left }
            // The icon has no text to match on, so the node is matched by its semantics id.
            compose.onNode(SemanticsMatcher("the search action") { it.id == search.id }).performClick()

            compose.waitUntil(120_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            // Dropping the first two characters types a part of the name that is not its start; a
            // name such as "Peripherals" is typed as "ripherals".
            compose.onNode(hasSetTextAction()).performTextInput(app.text("peripherals").drop(2))
            compose.waitForText(app.text("peripherals"))
            // Requiring a click action picks the tappable result with the full name. The search
            // field, which holds only part of it, does not match the exact text.
            compose.onNode(hasText(app.text("peripherals")) and hasClickAction()).performClick()
            // Tapping the result asks for the admin PIN before the category opens.
            compose.typeKeys("1234")
            compose.waitForText(app.text("printer_type_interpreter"))
        }
    }
}
