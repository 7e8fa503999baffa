package sync

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import syncapi.SyncTriggerEvent

/**
 * J135: a settings trigger downloads the server's device settings into the settings store, and a
 * setting changed on the device is then sent to the server stand-in. The trigger is sent by the
 * program's trigger sender, not by the 500 ms timer, so that no later download replaces the change.
 */
@RunWith(AndroidJUnit4::class)
class SettingsBothWaysTest {

    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun stop() {
        app.component.close()
        stopApiStandIn(standIn)
    }

    private fun <T : Any> await(what: String, read: suspend () -> T?): T {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            runBlocking { withTimeoutOrNull(500) { read() } }?.let { return it }
            Thread.sleep(200)
        }
        fail("No $what; the stand-in served ${standIn.requests}")
        error("unreachable")
    }

    @Test
    fun aTriggerDownloadsTheSettingsAndADeviceChangeIsUploaded() {
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
            .putString("serial_number", "DEMO0000000001").commit()
        val component = app.component
        component.synchronizationService
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val network = manager.activeNetwork!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(manager).setNetworkCapabilities(network, capabilities)
        await("connectivity callbacks") { shadowOf(manager).networkCallbacks.takeIf { it.isNotEmpty() } }
            .forEach { it.onLinkPropertiesChanged(network, LinkProperties()) }

        // A trigger that finds no collector is dropped, so it is sent again until the settings arrive.
        await("downloaded settings") {
            component.synchronizationTriggerSender.sendEvents(setOf(SyncTriggerEvent.SettingsEvent()))
            component.settingsDatabase.result.selectByName("volume").executeAsOneOrNull()?.value_?.takeIf { it == "true" }
        }
        // The downloads that those triggers asked for end (the stored row stays as it is) before the
        // device changes a setting.
        fun storedAt() = component.settingsDatabase.result.selectByName("volume").executeAsOneOrNull()?.updated_at_utc
        await("downloads to end") { storedAt().let { at -> Thread.sleep(1_000); at.takeIf { it == storedAt() } } }

        component.settingsStore.setVibrate(true)
        await("uploaded setting") { standIn.sentSettings("DEMO0000000001")["region"]?.takeIf { it == "true" } }
    }
}
