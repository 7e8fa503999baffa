package sk.aldatra.fiskalpromobile.android

import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import stubs.FiscalModuleStandIn

/**
 * When an activated device's activity starts, its base view model asks the fiscal module to
 * close the day automatically and, once the device is known to be activated, lowers the manager's
 * automatic drawer withdrawal flag (stored as locally changed, for the next settings upload). The
 * server, whose settings turn the flag on, learns it before the first settings download replaces it.
 */
@RunWith(AndroidJUnit4::class)
class ManagerSettingsAtStartTest {

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        module.close()
        stopApiStandIn(standIn)
    }

    @Test
    fun theStartEnablesTheAutomaticClosureAndClearsTheManagerFlag() {
        standIn.settings["automatic_drawer_withdrawal_manager_enabled"] = "true"
        app.useActivatedDevice()
        app.component.settingsStore.setPrinterIp("127.0.0.1")
        app.component.settingsStore.setPrinterPort(module.port.toString())
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            awaitValue("the automatic closure at the module") { module.automaticClosure.takeIf { it } }
            awaitValue("the manager's flag lowered") {
                app.component.settingsDatabase.result.selectByName("automatic_drawer_withdrawal_manager_enabled").executeAsOneOrNull()
                    ?.takeIf { it.value_ == "false" && it.is_locally_changed }
            }
            // The program's timer asks for the synchronization, which the network lets run.
            app.fiskalProMobileSynchronizationService.accept(500)
            app.networkAvailable()
            awaitValue("the lowered flag uploaded", failure = { "the stand-in served ${standIn.requests.takeLast(20)}" }) {
                standIn.sentSettings("DEMO0000000001")["automatic_drawer_withdrawal_manager_enabled"]?.takeIf { it == "false" }
            }
            // A settings download stores each row as the server's (not locally changed): the flag stays lowered.
            awaitValue("the flag downloaded") {
                app.component.settingsDatabase.result.selectByName("automatic_drawer_withdrawal_manager_enabled").executeAsOneOrNull()
                    ?.takeIf { !it.is_locally_changed }
            }.let { assertEquals("false", it.value_) }
        }
    }
}
