package sync

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.networkAvailable
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.useActivatedDevice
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
    fun stopServer() = stopApiStandIn(standIn)

    /** [awaitValue] that tells, on a time-out, what the stand-in served. */
    private fun <T : Any> await(what: String, read: suspend () -> T?): T =
        awaitValue(what, failure = { "the stand-in served ${standIn.requests}" }, read = read)

    @Test
    fun aTriggerDownloadsTheSettingsAndADeviceChangeIsUploaded() {
        app.useActivatedDevice()
        val component = app.component
        component.synchronizationService
        app.networkAvailable()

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
