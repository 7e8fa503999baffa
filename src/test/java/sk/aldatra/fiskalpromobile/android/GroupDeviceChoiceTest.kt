/*
 * Drives the launcher activity through the device-kind screen while Robolectric's NSD shadow plays
 * the LAN. The test finds the discovery listener that the app registered for the pre-activation
 * search type and reports one found service to it. It then resolves that service through the
 * resolve listener the app asked for, to the loopback address on port 8443. Only then does it pick
 * the group option, the listed device and the transfer destination, and go on. Last, it waits for
 * the group configuration's first stored name to be that serial.
 */
package sk.aldatra.fiskalpromobile.android

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.net.InetAddress
import kotlinx.coroutines.flow.first
import network.discovery.NetworkService
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNsdManager
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import stubs.ApiStandIn

/**
 * The group choice: on a new device the choice of the device type searches the LAN for the
 * group's devices; choosing "Group of devices" and the device found there keeps that device's
 * serial number as the one to pair, and the start goes on to the activation.
 */
@RunWith(AndroidJUnit4::class)
class GroupDeviceChoiceTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * JUnit builds a new instance for each test, so each test starts its own `standIn` here and
     * `stopServer` stops it.
     */
    private val standIn: ApiStandIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun stopServer() = stopApiStandIn(standIn)

    @Test
    fun theDeviceFoundOnTheLanIsKeptToPair() {
        val type = NetworkService.ServiceType.BEFORE_ACTIVATION_SEARCH_DEVICE.value
        // The shadow behind the real NsdManager lets the test read the listeners the app
        // registered and call them itself.
        val nsd = Shadow.extract<ShadowNsdManager>(app.getSystemService(NsdManager::class.java))
        fun service(name: String) = NsdServiceInfo().apply { serviceName = name; serviceType = type }
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            compose.waitForText(app.text("header_select_device_kind"))
            // `singleOrNull` yields null both while no listener is registered yet and when more
            // than one is.
            val listener = awaitValue("the search") { nsd.getDiscoveryListeners(type)?.singleOrNull() }
            // Started comes before found, the order NsdManager itself reports them in.
            listener.onDiscoveryStarted(type)
            listener.onServiceFound(service("FiskalPro-SECONDARY0001"))
            val resolve = awaitValue("the resolve") {
                // Idling the main looper inside the wait lets work posted after `onServiceFound`
                // run, such as the resolve request, before its listener is looked up.
                shadowOf(Looper.getMainLooper()).idle()
                nsd.getResolveListeners(service("FiskalPro-SECONDARY0001"))?.singleOrNull()
            }
            resolve.onServiceResolved(service("FiskalPro-SECONDARY0001").apply { host = InetAddress.getLoopbackAddress(); port = 8443 })

            compose.onNodeWithText(app.text("option_group_of_devices")).performClick()
            // The advertised name `FiskalPro-SECONDARY0001` holds this serial, which must appear
            // in the list before the destination can be chosen.
            compose.waitForText("SECONDARY0001")
            compose.onNodeWithText(app.text("transfer_destination")).performClick()
            compose.waitForText(app.text("current_device"))
            compose.onNodeWithText(app.text("action_next")).performClick()
            // A timeout here is rethrown as an AssertionError that carries the screen texts, the
            // first stored name and the server's requests, with the original failure as its cause.
            runCatching { compose.waitForText(app.text("activations_company_country_title")) }.onFailure {
                throw AssertionError("screen: ${compose.screenTexts()}; ${kotlinx.coroutines.runBlocking { app.component.deviceGroupConfiguration.observeNames().first() }}; ${standIn.requests}", it)
            }
            awaitValue("the device kept to pair") {
                // `takeIf` turns any other name, or none, into null, so only this serial ends the
                // wait.
                app.component.deviceGroupConfiguration.observeNames().first()?.takeIf { it == "SECONDARY0001" }
            }
        }
    }
}
