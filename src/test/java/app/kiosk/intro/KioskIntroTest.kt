package app.kiosk.intro

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation3.NavigationCommand
import app.sync.settings2.SettingsRoute
import common.model.Language
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sale.navigation.OrderRoute
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.kit.feature.intro.IntroRoute

/**
 * J65: the order-mode kiosk intro, through the view model that the graph builds: device info is
 * reached through the PIN screen, and a chosen language is kept as the language override.
 */
@RunWith(AndroidJUnit4::class)
class KioskIntroTest {

    // The start synchronizes with the server; the stand-in answers it.
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = stopApiStandIn(standIn)

    @Test
    fun deviceInfoGoesThroughThePinAndTheLanguageIsKept() {
        val viewModel = app.component.viewModelFactories.getValue(KioskIntroViewModel::class.java)(
            SavedStateHandle(mapOf("nextDestination" to IntroRoute.NextDestination.ORDER)),
        ) as KioskIntroViewModel
        val routes = mutableListOf<Any?>()
        viewModel.viewModelScope.launch {
            app.component.navigationManagerProvider.get().events().collect {
                routes += (it as? NavigationCommand.Destination)?.route
            }
        }
        shadowOf(Looper.getMainLooper()).idle()

        viewModel.onDeviceInfoClicked()
        awaitValue("the PIN route") { routes.firstOrNull() }
        viewModel.onPinEnteredCorrectly()
        awaitValue("the device info route") { routes.getOrNull(1) }
        assertEquals(listOf(SettingsRoute.SettingsPin, OrderRoute.DeviceInfo), routes)

        viewModel.onChangeLanguage(Language.Slovak)
        awaitValue("the language override") {
            runBlocking { app.component.preferenceStorage.getString("language_override_tag").first() }
        }
        assertEquals("sk", runBlocking { app.component.preferenceStorage.getString("language_override_tag").first() })
    }
}
