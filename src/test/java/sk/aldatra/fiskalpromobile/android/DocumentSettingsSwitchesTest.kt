package sk.aldatra.fiskalpromobile.android

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.status.LoadState
import device.DeviceStatus
import java.net.InetAddress
import java.time.Duration
import network.discovery.NetworkService
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNsdManager
import stubs.ApiStandIn
import trusteddevice.TrustedDeviceEntity

/**
 * The document settings' switches reach the settings their readers watch: "Editing prohibited" (the
 * state that also unlocks the tables map setup) and "Print orders without parking" (read by the
 * checkout before it creates an order).
 */
@RunWith(AndroidJUnit4::class)
class DocumentSettingsSwitchesTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var standIn: ApiStandIn

    private val app: FiskalProMobileApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startServer() {
        standIn = startApiStandIn()
        // Parking on tables and the tables map allowed by the server; editing is left to the switch.
        standIn.settings.putAll(mapOf("tables_map_allowed" to "true", "parking" to "ON_TABLE"))
    }

    @After
    fun stopServer() = stopApiStandIn(standIn)

    /** Taps the first button described by the string [name], once it shows. */
    private fun tapDescribed(name: String) {
        compose.waitUntil(120_000) { compose.onAllNodesWithContentDescription(app.text(name)).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithContentDescription(app.text(name)).onFirst().performClick()
    }

    private fun tapRow(name: String) {
        compose.onAllNodes(hasScrollAction()).onLast().performScrollToNode(hasText(app.text(name)))
        compose.onAllNodesWithText(app.text(name)).onFirst().performClick()
    }

    @Test
    fun theSwitchesReachTheirReaders() {
        compose.startAtHome(app).use {
            compose.openAdminSettings(app)
            compose.typeKeys("1234")

            compose.waitForText(app.text("sale"))
            compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(app.text("documents")))
            compose.onAllNodesWithText(app.text("documents")).onFirst().performClick()
            compose.waitUntil(120_000) { compose.onAllNodes(hasScrollAction()).fetchSemanticsNodes().isNotEmpty() }
            tapRow("label_edit_prohibited")
            tapRow("order_print_without_parking")
            awaitValue("the checkout's order-without-parking setting on") { app.component.settingsStore.observeMessages().first().takeIf { it } }

            // With editing prohibited the setup row opens the floor map.
            tapRow("settings_tables_map_setup")
            compose.waitUntil(120_000) { compose.onAllNodesWithText(app.text("settings_tables_map_setup")).fetchSemanticsNodes().isEmpty() }
            compose.waitForText(app.text("setup_tables_map"))
        }
    }

    /**
     * From the settings: with the waiter link's local server chosen, the documents page lists the waiters
     * that asked in; a pending one's Allow lets it in, its reset (the program's remove) sends it back to
     * pending, and its Deny keeps it out. (The row's buttons carry the first commit's descriptions: Allow's is
     * "Permission still pending", Deny's "Allow", Reset's "Deny".)
     */
    @Test
    fun aWaiterIsAllowedResetAndDeniedInTheSettings() {
        standIn.settings["mobile_waiter"] = "LOCAL_SERVER"
        compose.startAtHome(app).use {
            val c = app.component
            runBlocking { c.trustedDeviceDataSource.insertDevice(TrustedDeviceEntity("waiter1", DeviceStatus.PENDING)) }
            compose.openAdminSettings(app)
            compose.typeKeys("1234")
            compose.waitForText(app.text("sale"))
            compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(app.text("documents")))
            compose.onAllNodesWithText(app.text("documents")).onFirst().performClick()
            compose.waitUntil(120_000) { compose.onAllNodes(hasScrollAction()).fetchSemanticsNodes().isNotEmpty() }
            awaitValue("the waiter pending") { c.trustedDeviceRepository.isPendingOrDenied("waiter1").takeIf { it } }
            // The local server's section shows once the device settings that the start's synchronization stores (after home) reach the page.
            compose.waitUntil(120_000) { runCatching { compose.onAllNodes(hasScrollAction()).onLast().performScrollToNode(hasText("waiter1")) }.isSuccess }
            tapDescribed("permission_still_pending")
            awaitValue("the waiter allowed") { c.trustedDeviceRepository.isAllowed("waiter1").takeIf { it } }
            tapDescribed("deny_reset")
            awaitValue("the waiter back to pending") { c.trustedDeviceRepository.isPendingOrDenied("waiter1").takeIf { it } }
            assertFalse(c.trustedDeviceRepository.isAllowed("waiter1"))
            tapDescribed("allow")
            awaitValue("the waiter denied") {
                c.trustedDeviceDataSource.devices.filterIsInstance<LoadState.Success<List<TrustedDeviceEntity>>>().first().data
                    .singleOrNull { it.deviceId == "waiter1" && it.status == DeviceStatus.DENIED }
            }
        }
    }

    /**
     * Discovering other hosts, from the settings: with the waiter link's remote server chosen, the documents page
     * searches the LAN for waiter hosts; a found service named with the app's prefix is resolved and listed (another
     * one is not), and its pair button makes its address and port the remote server's.
     */
    @Test
    fun aWaiterHostFoundOnTheLanIsListedAndTappedInAsTheRemoteServer() {
        standIn.settings["mobile_waiter"] = "REMOTE_SERVER"
        val type = NetworkService.ServiceType.MOBILE_WAITER_SEARCH_DEVICE.value
        val nsd = Shadow.extract<ShadowNsdManager>(app.getSystemService(NsdManager::class.java))
        fun service(name: String) = NsdServiceInfo().apply { serviceName = name; serviceType = type }
        compose.startAtHome(app).use {
            compose.openAdminSettings(app)
            compose.typeKeys("1234")
            compose.waitForText(app.text("sale"))
            compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(app.text("documents")))
            compose.onAllNodesWithText(app.text("documents")).onFirst().performClick()
            val listener = awaitValue("the search") { nsd.getDiscoveryListeners(type)?.singleOrNull() }
            listener.onDiscoveryStarted(type)
            listener.onServiceFound(service("Printer-1"))
            listener.onServiceFound(service("FiskalPro-HOST0001"))
            val resolve = awaitValue("the resolve") {
                shadowOf(Looper.getMainLooper()).idle()
                nsd.getResolveListeners(service("FiskalPro-HOST0001"))?.singleOrNull()
            }
            resolve.onServiceResolved(service("FiskalPro-HOST0001").apply { host = InetAddress.getLoopbackAddress(); port = 8443 })
            assertEquals(emptyList<Any>(), nsd.getResolveListeners(service("Printer-1")).orEmpty())

            compose.waitUntil(120_000) { compose.onAllNodes(hasScrollAction()).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodes(hasScrollAction()).onLast().performScrollToNode(hasText("HOST0001"))
            // The found host's card: its pair button.
            compose.onAllNodesWithText(app.text("bills_checkout_pair_device")).onLast().performSemanticsAction(SemanticsActions.OnClick)
            awaitValue("the remote server's address", Duration.ofMillis(100)) {
                app.component.settingsStore.let { s -> s.getUserName().takeIf { it == "127.0.0.1" && s.getOfflineSlots() == 8443 } }
            }
        }
    }
}
