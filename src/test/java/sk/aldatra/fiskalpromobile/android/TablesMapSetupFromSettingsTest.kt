package sk.aldatra.fiskalpromobile.android

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import stubs.ApiStandIn

/**
 * J52: with parking on tables and the tables map allowed by the server's device settings, the
 * document settings' "Set up tables map" row opens the floor-map setup.
 */
@RunWith(AndroidJUnit4::class)
class TablesMapSetupFromSettingsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var standIn: ApiStandIn

    private val app: FiskalProMobileApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startServer() {
        standIn = startApiStandIn()
        // The device settings that the server hands out: parking on, on tables, the tables map allowed.
        standIn.settings.putAll(mapOf("imports" to "true", "tables_map_allowed" to "true", "parking" to "ON_TABLE"))
    }

    @After
    fun stopServer() = stopApiStandIn(standIn)

    @Test
    fun theSetupRowOpensTheFloorMap() {
        compose.startAtHome(app).use {
            compose.openAdminSettings(app)
            compose.typeKeys("1234")

            compose.waitForText(app.text("sale"))
            compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(app.text("documents")))
            compose.onAllNodesWithText(app.text("documents")).onFirst().performClick()
            compose.waitUntil(120_000) { compose.onAllNodes(hasScrollAction()).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodes(hasScrollAction()).onLast().performScrollToNode(hasText(app.text("settings_tables_map_setup")))
            compose.onAllNodesWithText(app.text("settings_tables_map_setup")).onFirst().performClick()

            // The floor-map setup (its title) replaces the document settings and their row.
            compose.waitUntil(120_000) { compose.onAllNodesWithText(app.text("settings_tables_map_setup")).fetchSemanticsNodes().isEmpty() }
            compose.waitForText(app.text("setup_tables_map"))
        }
    }
}
