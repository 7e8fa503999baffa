package sk.aldatra.fiskalpromobile.android

import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import stubs.FiscalModuleStandIn

/**
 * J12: when an activated device's activity starts, its base view model asks the fiscal module to
 * close the day automatically and, once the device is known to be activated, lowers the manager's
 * automatic drawer withdrawal flag (stored as locally changed, for the next settings upload).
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
        app.useActivatedDevice()
        app.component.settingsStore.setPrinterIp("127.0.0.1")
        app.component.settingsStore.setPrinterPort(module.port.toString())
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            awaitValue("the automatic closure at the module") { module.automaticClosure.takeIf { it } }
            awaitValue("the manager's flag lowered") {
                app.component.settingsDatabase.result.selectByName("automatic_drawer_withdrawal_manager_enabled").executeAsOneOrNull()
                    ?.takeIf { it.value_ == "false" && it.is_locally_changed }
            }
        }
    }
}
