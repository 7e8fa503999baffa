package app.location3

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import address.Reading
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import app.buttons.DialogButtons
import app.dimens.LocalExtendedColors
import app.dimens.Theme
import app.form.LocationForm
import kotlinx.coroutines.runBlocking
import location.sender.ui.GpsCoordinatesInputUiState
import location.sender.ui.GpsCoordinatesInputUiState.GpsUiState
import location.sender.ui.LocationSenderScreenUiState.InputType
import marking.ClientContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.FiscalModuleStandIn

/**
 * The location sender, as the graph builds it for the home's location item, fills in the GPS
 * position (the GPS then shows on), sends it to the fiscal module (its stand-in), stores it as the last location and has the
 * module print it. An address without a city is not sent. A new GPS position is offered, not
 * written over typed coordinates; the GPS icon pulses while the position is requested and is grey, not green, when the GPS is off.
 */
@RunWith(AndroidJUnit4::class)
class LocationSenderTest {

    private val module = FiscalModuleStandIn()
    private val application = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The graph is reached by casting the application to ClientContext.
     */
    private val component = (application as ClientContext).component

    /**
     * An Android compose rule, so shot can draw this activity's decor view.
     */
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @After
    fun stop() = module.close()

    /**
     * The same polling loop as in the other tests: it runs the main looper, sleeps 20 ms between
     * checks and gives up after 120 s.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Sets the GPS provider's last known fix at the given coordinates, with 5 m accuracy and the
     * current time.
     */
    private fun org.robolectric.shadows.ShadowLocationManager.gpsAt(latitude: Double, longitude: Double) =
        setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = latitude; it.longitude = longitude; it.accuracy = 5f; it.time = System.currentTimeMillis()
        })

    /** Location permission granted and GPS on, at the given position. */
    private fun gpsOnAt(latitude: Double, longitude: Double) = shadowOf(application.getSystemService(LocationManager::class.java)).also {
        // Grants both fine and coarse location and turns the GPS provider on. The shadow it
        // returns lets a test move the fix later.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        it.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        it.gpsAt(latitude, longitude)
    }

    /** The sender as the graph builds it, once it has filled in the GPS position. */
    private fun readySender() = (component.viewModelFactories.getValue(LocationSenderScreenViewModel::class.java)(SavedStateHandle())
        as LocationSenderScreenViewModel).also { viewModel -> waitFor { viewModel.uiState.value.sendLocationEnabled } }

    @Test
    fun theGpsPositionIsSentStoredAndPrintedAndAnAddressWithoutCityIsNot() {
        component.settingsStore.setPrinterIp("127.0.0.1")
        component.settingsStore.setPrinterPort(module.port.toString())
        gpsOnAt(48.1486, 17.1077)

        val viewModel = readySender()
        assertEquals("48.1486", viewModel.uiState.value.gpsCoordinatesInputUiState.latitudeInputFieldValue)
        // The fix is already filled in, but the GPS state can still be Requesting, so the test
        // waits for that to pass before asserting Enabled.
        waitFor { viewModel.uiState.value.gpsCoordinatesInputUiState.gpsUiState != GpsUiState.GpsUiStateRequesting }
        assertEquals(GpsUiState.GpsUiStateEnabled, viewModel.uiState.value.gpsCoordinatesInputUiState.gpsUiState)

        viewModel.onAction(LocationSenderScreenAction.SendLocation)
        // Waits until the module has received the position and the repository's cancel() returns a
        // reading, which the next line casts to a GpsReading.
        waitFor { module.location != null && runBlocking { component.locationRepository.cancel() } != null }
        assertEquals(listOf("48.1486", "17.1077"), module.location)
        assertEquals(48.1486, (runBlocking { component.locationRepository.cancel() } as Reading.GpsReading).latitude, 0.0)

        viewModel.onAction(LocationSenderScreenAction.PrintLocation)
        waitFor { module.printed.isNotEmpty() }
        assertEquals(listOf("LOCATION 48.1486 17.1077"), module.printed.toList())

        // Address input with a street only: sending gives the city field an ErrorState, the module
        // keeps the earlier pair, and no progress error appears.
        viewModel.onAction(LocationSenderScreenAction.InputTypeSelected(location.sender.ui.LocationSenderScreenUiState.InputType.Address))
        viewModel.onAction(LocationSenderScreenAction.StreetValueChange("Main"))
        viewModel.onAction(LocationSenderScreenAction.SendLocation)
        // Runs the main looper once, so the state read below reflects the send attempt.
        shadowOf(Looper.getMainLooper()).idle()
        val cityError = viewModel.uiState.value.addressInputUiState.cityInputTextFieldUiState as app.textfield.UiState.ErrorState
        assertEquals("Enter the city.", cityError.errorMessage.title.resolve(application))
        assertEquals(listOf("48.1486", "17.1077"), module.location)
        assertNull(viewModel.uiState.value.progressUiState.errorMessage)
    }

    @Test
    fun aNewGpsPositionIsOfferedInsteadOfOverwritingTypedCoordinates() {
        val locations = gpsOnAt(48.1486, 17.1077)
        val viewModel = readySender()

        // The typed latitude 48.2 is kept while the fix moves to 49.0, 18.0. Switching to Address
        // and back to coordinates makes the sender look at the GPS again. The wait ends on either
        // an info message or a changed latitude, so both assertions below can fail with a clear
        // cause.
        viewModel.onAction(LocationSenderScreenAction.LatitudeValueChange("48.2"))
        locations.gpsAt(49.0, 18.0)
        viewModel.onAction(LocationSenderScreenAction.InputTypeSelected(InputType.Address))
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.onAction(LocationSenderScreenAction.InputTypeSelected(InputType.GpsCoordinates))
        waitFor { viewModel.uiState.value.infoMessageUiState != null || viewModel.uiState.value.gpsCoordinatesInputUiState.latitudeInputFieldValue != "48.2" }
        assertEquals("48.2", viewModel.uiState.value.gpsCoordinatesInputUiState.latitudeInputFieldValue)
        assertEquals(DialogButtons.locationChangedInfoMessage, viewModel.uiState.value.infoMessageUiState)
    }

    /** The activity's window as drawn now. */
    private fun shot(): Bitmap = compose.activity.window.decorView.let { view ->
        Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { compose.runOnUiThread { view.draw(Canvas(it)) } }
    }

    /**
     * Native graphics mode makes Robolectric really draw pixels, which the bitmap comparisons
     * need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theGpsIconPulsesWhileRequesting() {
        // With auto-advance off, the animation moves only when the clock is advanced, so two shots
        // taken 500 ms apart must differ while the icon pulses.
        compose.mainClock.autoAdvance = false
        compose.setContent { Theme { LocationForm(GpsCoordinatesInputUiState(gpsUiState = GpsUiState.GpsUiStateRequesting), {}, {}) } }
        val first = shot()
        compose.mainClock.advanceTimeBy(500)
        assertFalse(first.sameAs(shot()))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theGpsIconIsGreyNotGreenWhenTheGpsIsOff() {
        // The colors are read inside Theme from LocalExtendedColors, so they are the exact values
        // the form draws with.
        var colors: app.kiosk.theme.ExtendedColors? = null
        compose.setContent { Theme { colors = LocalExtendedColors.current; LocationForm(GpsCoordinatesInputUiState(gpsUiState = GpsUiState.GpsUiStateDisabled), {}, {}) } }
        compose.waitForIdle()
        val shot = shot()
        // Every pixel of the shot, compared exactly: the success color must not appear anywhere,
        // and neutral60 must appear.
        val pixels = IntArray(shot.width * shot.height).also { shot.getPixels(it, 0, shot.width, 0, 0, shot.width, shot.height) }
        assertFalse(colors!!.success.toArgb() in pixels)
        assertTrue(colors!!.neutral60.toArgb() in pixels)
    }
}
