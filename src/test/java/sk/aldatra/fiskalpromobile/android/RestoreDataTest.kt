package sk.aldatra.fiskalpromobile.android

import android.content.Context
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
import app.status.LoadState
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
 * Home's restore-data item (J23): the drawer item asks first; confirming opens the synchronization
 * dialog (J128) with the settings among its parts, and it runs against the server stand-in.
 */
@RunWith(AndroidJUnit4::class)
class RestoreDataTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var standIn: ApiStandIn

    private val app: FiskalProMobileApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startServer() {
        standIn = startApiStandIn()
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
            .putString("serial_number", "DEMO0000000001").commit()
    }

    @After
    fun stopServer() = stopApiStandIn(standIn)

    private fun text(name: String): String =
        app.getString(app.resources.getIdentifier(name, "string", app.packageName))

    private fun waitForText(text: String) =
        compose.waitUntil(60_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun confirmingRestoreDataOpensTheSynchronizationDialog() {
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            waitForText(text("scan_id_section"))
            app.fiskalProMobileSynchronizationService.accept(500)
            val manager = app.getSystemService(ConnectivityManager::class.java)!!
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(manager).setNetworkCapabilities(manager.activeNetwork!!, capabilities)
            compose.waitUntil(60_000) { shadowOf(manager).networkCallbacks.isNotEmpty() }
            shadowOf(manager).networkCallbacks.forEach { it.onLinkPropertiesChanged(manager.activeNetwork!!, LinkProperties()) }
            compose.waitUntil(60_000) { runBlocking { app.component.personLookup.createSession().first().isNotEmpty() } }
            runBlocking { app.component.countryRepository.synchronize(false).first { it !is LoadState.Loading } }

            // Cashier 2 has no password: the key, then Enter (the last key without a label).
            compose.onAllNodes(hasText("2") and hasClickAction()).onFirst().performClick()
            compose.onAllNodes(hasClickAction() and SemanticsMatcher("no text") { it.config.getOrNull(SemanticsProperties.Text) == null })
                .onLast().performClick()
            waitForText(text("salesBoard"))

            compose.onNodeWithText(text("drawerClosures")).performSemanticsAction(SemanticsActions.OnClick)
            waitForText(text("restore_data_confirm"))
            compose.onNodeWithText(text("yes")).performClick()
            waitForText(text("synchronization_settings"))
        }
    }
}
