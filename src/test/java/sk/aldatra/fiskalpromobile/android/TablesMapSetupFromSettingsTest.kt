package sk.aldatra.fiskalpromobile.android

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.Dp
import app.tables.config.SerializerHolder
import app.tables.config.TablesMapConfigurationDataSource
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * With parking on tables and the tables map allowed by the server's device settings, the
 * document settings' "Set up tables map" row opens the floor-map setup, where a tap on the map places
 * a synced table, a drag moves it and the way back stores the map.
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
    fun theSetupRowOpensTheFloorMapWhereATableIsPlacedMovedAndStored() {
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

            // The synced group Terasa chosen on its tab; its map lies under the tabs, from the zoom's "-" on
            // its left edge, and at zoom 1 a spot of the map is its offset from there.
            compose.waitForText("Terasa")
            compose.onNode(hasText("Terasa") and hasClickAction()).performClick()
            compose.waitUntil(120_000) { compose.onAllNodes(hasText("-") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
            val mapLeft = compose.onNode(hasText("-") and hasClickAction()).getBoundsInRoot().left.toPx()
            val mapTop = compose.onNode(hasText("Terasa") and hasClickAction()).getBoundsInRoot().bottom.toPx()
            val tap = Offset(mapLeft + 60f, mapTop + 100f)
            // A tap on the map offers the group's tables not yet placed; the one chosen is placed there.
            compose.onAllNodes(isRoot()).onFirst().performTouchInput { click(tap) }
            compose.waitForText("Stôl 2")
            compose.onNode(hasText("Stôl 1") and hasClickAction()).performClick()
            compose.waitUntil(120_000) { compose.onAllNodesWithText("Stôl 2").fetchSemanticsNodes().isEmpty() }
            val placed = compose.onNode(hasText("Stôl 1")).getBoundsInRoot()
            assertEquals(tap.x, placed.left.toPx(), 1f)
            assertEquals(tap.y, placed.top.toPx(), 1f)
            // A drag moves the placed table; the way back leaves the setup and stores the map.
            compose.onNode(hasText("Stôl 1")).performTouchInput { down(center); repeat(5) { moveBy(Offset(20f, 15f)) }; up() }
            compose.waitForIdle()
            val dropped = compose.onNode(hasText("Stôl 1")).getBoundsInRoot()
            assertTrue(dropped.left.toPx() > placed.left.toPx() + 50f)
            it.onActivity { activity -> activity.onBackPressedDispatcher.onBackPressed() }
            val stored = awaitValue("the stored map") {
                TablesMapConfigurationDataSource(app.component.preferenceStorage, SerializerHolder()).flow.first()?.tables?.singleOrNull()
            }
            assertEquals("Stôl 1", stored.name)
            assertEquals(dropped.left.toPx() - mapLeft, stored.position.x, 1f)
            assertEquals(dropped.top.toPx() - mapTop, stored.position.y, 1f)
        }
    }

    private fun Dp.toPx() = value * app.resources.displayMetrics.density
}
