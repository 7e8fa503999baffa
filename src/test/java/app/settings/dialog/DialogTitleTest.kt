/*
 * Renders the TextStyle composable alone in a Compose test rule and checks that a node with the
 * text "App version" is displayed.
 */
package app.settings.dialog

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DialogTitleTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun dialogTitleShowsTheAppVersionLabelFromResources() {
        compose.setContent { TextStyle() }

        compose.onNodeWithText("App version").assertIsDisplayed()
    }
}
