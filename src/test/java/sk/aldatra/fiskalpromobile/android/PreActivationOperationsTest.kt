package sk.aldatra.fiskalpromobile.android

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.device2.ActivationVisibility
import app.device2.DeviceType
import app.di.API_URL_PROPERTY
import app.management.ui.ActivationAvailability
import app.management.ui.ModeScreenState
import app.management.ui.ModeScreenViewModel
import app.status.LoadState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import stubs.ApiStandIn

/**
 * J125: on a new device (not activated) that chose to stand alone, with its company in Slovakia, the
 * device-mode screen's view model (from the object graph) finds the install that the management
 * server plans for devices not yet activated there, so the screen opens the pre-activation app
 * management for that country.
 */
@RunWith(AndroidJUnit4::class)
class PreActivationOperationsTest {

    private val standIn: ApiStandIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun stopServer() = stopApiStandIn(standIn)

    @Test
    fun theOperationsDueBeforeTheActivationAreOffered() {
        standIn.replace(
            "update-config.json",
            Json.parseToJsonElement(
                """{"Updates": {"SilentPackageOperationSupported": "false", "Runtime": [], "OnBoot": [
                  {"ProductName": "Demo", "PackageName": "sk.demo.preactivation", "VersionName": "1.0", "VersionCode": 1,
                   "Operation": "INSTALL", "IncludeActivatedDevices": false,
                   "Resources": [{"CountryCode": "SK", "DeviceType": "GENERAL_ANDROID",
                                  "Url": "${System.getProperty(API_URL_PROPERTY)}/packages", "FileName": "demo.apk"}]}]}}""",
            ).jsonObject,
        )
        // The start stores the platform's serial number (a device that the server doesn't know as activated).
        awaitValue("the start's serial number") {
            app.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("serial_number", null)
        }
        val component = app.component
        val state = runBlocking(Dispatchers.IO) {
            // As the device-type choice (standalone) and the company's and business country screens store them.
            component.deviceGroupConfiguration.deleteEntry(DeviceType.STANDALONE_DEVICE)
            component.deviceGroupConfiguration.saveEntry(ActivationVisibility.HIDDEN)
            component.countryRepository.synchronize(false).first { it !is LoadState.Loading }
            component.countryRepository.loadCountry("SK")
            component.countryRepository.loadBusinessCountry("SK")
            val viewModel = component.viewModelFactories.getValue(ModeScreenViewModel::class.java)(SavedStateHandle()) as ModeScreenViewModel
            withTimeout(60_000) { viewModel.state.first { it is ModeScreenState.Success } }
        }
        assertEquals(ModeScreenState.Success(ActivationAvailability.Available("SK")), state)
    }
}
