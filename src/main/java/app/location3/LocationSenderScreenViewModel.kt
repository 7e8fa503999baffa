/*
 * Keeps the location sender screen's state and turns its actions into fiscal-module commands. Nine
 * mutable flows are combined in three triples into one uiState: progress, status message, selected
 * input, each input's fields, the permission and the two launcher flags. onAction edits the
 * fields. On SendLocation it checks the selected input with reading, maps it to an FsGps command
 * and sends it. checkLocation steps through the permission request, then the request to enable the
 * GPS, then the search for a position.
 */
package app.location3

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import address.Reading
import app.common.presentation.toUiError
import app.events.EventSink
import app.nativeprotocol.client.NativeProtocolClientImpl
import app.scanning.api.ScannerBackend
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import app.flow.roundTo
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import location.sender.ui.AddressInputUiState
import location.sender.ui.GpsCoordinatesInputUiState
import location.sender.ui.GpsCoordinatesInputUiState.GpsUiState
import location.sender.ui.LocationSenderScreenUiState
import location.sender.ui.LocationSenderScreenUiState.InputType
import location.sender.ui.OtherInputUiState
import location.sender.ui.ProgressUiState
import location.usecase.FirstValidHighAccuracyLocationUseCase
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand.FsGps
import ui.infomessage.InfoMessageUiState

/**
 * The location sender: the location typed in (GPS coordinates, which the GPS fills in, an
 * address, or other text such as a car plate) goes to the fiscal module and, once the module takes
 * it, is stored as the last location; the module can print the location it holds.
 */
class LocationSenderScreenViewModel(
    private val context: Context,
    internal val navigationManager: EventSink,
    internal val locationRepository: ScannerBackend,
    internal val settingsRepository: FirstValidHighAccuracyLocationUseCase,
    private val nativeProtocolClient: NativeProtocolClientImpl,
) : ViewModel() {

    /**
     * The last GPS fix. A sent GPS reading takes its accuracy from it, and confirming the
     * changed-position message copies its position into the fields; while it is null, the accuracy
     * is 0 and confirming does nothing.
     */
    internal var locationEvent: Reading.GpsReading? = null
    /**
     * collectJob is cancelled at the start of each checkLocation, before a new search may be
     * launched.
     */
    internal var observeJob: Job? = null
    internal var collectJob: Job? = null

    internal val statusFlow = MutableStateFlow<InfoMessageUiState?>(null)
    internal val locationResultState = MutableStateFlow(ProgressUiState())
    internal val selectedInputType = MutableStateFlow<InputType>(InputType.GpsCoordinates)
    internal val otherInputUiState = MutableStateFlow(OtherInputUiState())
    internal val addressInputUiState = MutableStateFlow(AddressInputUiState())
    internal val gpsCoordinatesInputUiState = MutableStateFlow(GpsCoordinatesInputUiState())
    /**
     * Read once at creation; checkLocation and a denied PermissionsResult update it.
     */
    private val permissionGranted = MutableStateFlow(hasPermission())
    /**
     * When one of these flags is raised, the screen launches a system request; the matching result
     * action in onAction lowers it again.
     */
    private val enableGpsRequestLauncherActive = MutableStateFlow(false)
    private val permissionsRequestLauncherActive = MutableStateFlow(false)

    /**
     * The typed overloads of combine take at most five flows, so the nine are grouped into triples
     * and destructured. state builds the screen state from eight of the values, and
     * permissionsRequestLauncherActive is set afterwards by copy. Eagerly starts collecting at
     * creation, so uiState stays current before the screen subscribes.
     */
    val uiState: StateFlow<LocationSenderScreenUiState> = combine(
        combine(locationResultState, statusFlow, selectedInputType, ::Triple),
        combine(otherInputUiState, addressInputUiState, gpsCoordinatesInputUiState, ::Triple),
        combine(permissionGranted, enableGpsRequestLauncherActive, permissionsRequestLauncherActive, ::Triple),
    ) { (progress, status, type), (other, address, gps), (granted, gpsRequest, permissionsRequest) ->
        state(progress, status, type, other, address, gps, granted, gpsRequest)
            .copy(permissionsRequestLauncherActive = permissionsRequest)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, LocationSenderScreenUiState())

    /**
     * A StateFlow emits its current value first, so the effect also runs once at creation for the
     * initial GpsCoordinates input.
     */
    init {
        // Choosing GPS input starts the GPS; leaving it stops it.
        selectedInputType.onEach { ObserveStateEffect(this)(it) }.launchIn(viewModelScope)
    }

    /**
     * Only fine location is checked, so a coarse-only grant counts as missing.
     */
    private fun hasPermission() =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /** Asks for the permission or the GPS when they are missing, else waits for a position. */
    internal fun checkLocation() {
        // Refreshed on every check, so a permission changed outside the app is seen.
        permissionGranted.value = hasPermission()
        collectJob?.cancel()
        // The order is permission, then GPS availability, then the search. A missing step raises
        // one launcher flag and stops, and its result action calls checkLocation again.
        when {
            !permissionGranted.value -> permissionsRequestLauncherActive.value = true
            !locationRepository.isAvailable() -> enableGpsRequestLauncherActive.value = true
            else -> {
                // The status shows the position request before either job starts.
                setStatus(GpsUiState.GpsUiStateRequesting)
                observeJob = viewModelScope.launch { locationTimeNotification() }
                collectJob = viewModelScope.launch { acquireLocationJob() }
            }
        }
    }

    /**
     * Only the GPS status changes; the coordinate fields keep their values.
     */
    internal fun setStatus(status: GpsUiState) {
        gpsCoordinatesInputUiState.value = gpsCoordinatesInputUiState.value.copy(gpsUiState = status)
    }

    internal fun updateLatitude(value: String) {
        // Typing also resets the field's error state to the default of a fresh
        // GpsCoordinatesInputUiState, which clears a mark left by reading.
        gpsCoordinatesInputUiState.value = gpsCoordinatesInputUiState.value.copy(
            latitudeInputFieldValue = value, latitudeInputTextFieldUiState = GpsCoordinatesInputUiState().latitudeInputTextFieldUiState,
        )
    }

    /**
     * The same as updateLatitude, for the longitude field.
     */
    internal fun updateLongitude(value: String) {
        gpsCoordinatesInputUiState.value = gpsCoordinatesInputUiState.value.copy(
            longitudeInputFieldValue = value, longitudeInputTextFieldUiState = GpsCoordinatesInputUiState().longitudeInputTextFieldUiState,
        )
    }

    /** A sent location is stored as the last one once the module has taken it. */
    internal suspend fun toProgressUiState(
        state: LoadState<*, PaymentError>,
        progress: ProgressUiState.ProgressState,
        reading: Reading?,
    ): ProgressUiState = when (state) {
        // Loading keeps the progress kind the caller passes. Success clears progress and error and
        // only then stores the reading through scan, if there is one. Failure maps the error type
        // for the dialog.
        LoadState.Loading -> ProgressUiState(loading = progress)
        is LoadState.Success -> ProgressUiState().also { reading?.let { locationRepository.scan(it) } }
        is LoadState.Failure -> ProgressUiState(errorMessage = state.type.toUiError())
    }

    /** The location of the selected input, or null (its field marked) when it is not valid. */
    private fun reading(): Reading? {
        // One timestamp is used for whichever reading gets built.
        val now = Clock.System.now()
        return when (selectedInputType.value) {
            // Other text is taken as typed, blank text included.
            InputType.Other -> Reading.PlainTextReading(otherInputUiState.value.otherInputFieldValue, now)
            InputType.Address -> with(addressInputUiState.value) {
                // Street and city are required; house, building and zip numbers may be blank.
                if (streetInputFieldValue.isBlank() || cityInputFieldValue.isBlank()) {
                    // Only a blank field gets its empty-field state; a filled one keeps its
                    // current state.
                    addressInputUiState.value = copy(
                        streetInputTextFieldUiState = if (streetInputFieldValue.isBlank()) AddressInputUiState.emptyStreetInputState else streetInputTextFieldUiState,
                        cityInputTextFieldUiState = if (cityInputFieldValue.isBlank()) AddressInputUiState.emptyCityInputState else cityInputTextFieldUiState,
                    )
                    return null
                }
                Reading.AddressReading(streetInputFieldValue, cityInputFieldValue, houseNumberInputFieldValue, buildingNumberInputFieldValue, zipNumberInputFieldValue, now)
            }
            InputType.GpsCoordinates -> with(gpsCoordinatesInputUiState.value) {
                // A value that doesn't parse or lies outside the range becomes null. For example,
                // "91" and "abc" both fail as a latitude, while "-180" passes as a longitude
                // because the ranges are inclusive.
                val latitude = latitudeInputFieldValue.toDoubleOrNull()?.takeIf { it in -90.0..90.0 }
                val longitude = longitudeInputFieldValue.toDoubleOrNull()?.takeIf { it in -180.0..180.0 }
                if (latitude == null || longitude == null) {
                    gpsCoordinatesInputUiState.value = copy(
                        latitudeInputTextFieldUiState = if (latitude == null) GpsCoordinatesInputUiState.defaultLatitudeInputState else latitudeInputTextFieldUiState,
                        longitudeInputTextFieldUiState = if (longitude == null) GpsCoordinatesInputUiState.defaultLongitudeInputState else longitudeInputTextFieldUiState,
                    )
                    return null
                }
                // The accuracy comes from the last fix, or is 0 when there is none, even for
                // numbers the user typed.
                Reading.GpsReading(latitude, longitude, locationEvent?.accuracy ?: 0f, now)
            }
        }
    }

    /**
     * Of the address fields, only street and city changes also reset their field's error state;
     * the other address fields only store the text.
     */
    fun onAction(action: LocationSenderScreenAction) {
        when (action) {
            is LocationSenderScreenAction.InputTypeSelected -> selectedInputType.value = action.type
            is LocationSenderScreenAction.OtherValueChange ->
                otherInputUiState.value = OtherInputUiState(otherInputFieldValue = action.other)
            is LocationSenderScreenAction.StreetValueChange ->
                addressInputUiState.value = addressInputUiState.value.copy(streetInputFieldValue = action.street, streetInputTextFieldUiState = AddressInputUiState().streetInputTextFieldUiState)
            is LocationSenderScreenAction.HouseNumberValueChange ->
                addressInputUiState.value = addressInputUiState.value.copy(houseNumberInputFieldValue = action.houseNumber)
            is LocationSenderScreenAction.BuildingNumberValueChange ->
                addressInputUiState.value = addressInputUiState.value.copy(buildingNumberInputFieldValue = action.buildingNumber)
            is LocationSenderScreenAction.CityValueChange ->
                addressInputUiState.value = addressInputUiState.value.copy(cityInputFieldValue = action.city, cityInputTextFieldUiState = AddressInputUiState().cityInputTextFieldUiState)
            is LocationSenderScreenAction.ZipNumberValueChange ->
                addressInputUiState.value = addressInputUiState.value.copy(zipNumberInputFieldValue = action.zipNumber)
            is LocationSenderScreenAction.LatitudeValueChange -> updateLatitude(action.latitude)
            is LocationSenderScreenAction.LongitudeValueChange -> updateLongitude(action.longitude)
            // Confirming the changed-position message fills in the new position.
            is LocationSenderScreenAction.InfoMessageResult -> {
                // Only the snackbar's first action fills in the fix; any result clears the
                // message.
                if (action.result == ui.common.SnackbarResult.PERFORM_ACTION_1) {
                    locationEvent?.let {
                        // Both fields come from the same fix, each passed through roundTo with 6,
                        // and the update helpers clear their error marks.
                        updateLatitude(roundTo(6, it.latitude).toString())
                        updateLongitude(roundTo(6, it.longitude).toString())
                    }
                }
                statusFlow.value = null
            }
            is LocationSenderScreenAction.PermissionsResult -> {
                permissionsRequestLauncherActive.value = false
                // Every requested permission must be granted; all is also true for an empty result
                // map.
                if (action.result.values.all { it }) checkLocation() else permissionGranted.value = false
            }
            is LocationSenderScreenAction.GpsEnabled -> {
                enableGpsRequestLauncherActive.value = false
                // A refused GPS leaves the status at disabled and doesn't retry.
                if (action.enabled) checkLocation() else setStatus(GpsUiState.GpsUiStateDisabled)
            }
            // Clears both the loading state and the error of the last command.
            LocationSenderScreenAction.CloseErrorDialog -> locationResultState.value = ProgressUiState()
            // An invalid input makes reading return null, which marks the fields and sends
            // nothing.
            LocationSenderScreenAction.SendLocation -> reading()?.let { reading ->
                val command = when (reading) {
                    is Reading.GpsReading -> FsGps.Gps(reading.latitude.toString(), reading.longitude.toString())
                    is Reading.AddressReading -> FsGps.Address(reading.buildingNumber, reading.houseNumber, reading.street, reading.city, reading.zipNumber)
                    is Reading.PlainTextReading -> FsGps.CarPlate(reading.value)
                }
                // Each emitted state goes to sendLocation together with the reading, and each
                // SendLocation starts its own collection in the view model's scope.
                nativeProtocolClient.sendGpsCommand(command).onEach { sendLocation(it, reading) }.launchIn(viewModelScope)
            }
            // Printing needs no input; the command's states go to printLocation.
            LocationSenderScreenAction.PrintLocation ->
                nativeProtocolClient.sendGpsCommand(FsGps.Print).onEach { printLocation(it) }.launchIn(viewModelScope)
            // The onAction called here takes no argument, so it is a different function from this
            // one, which needs an action; it runs in a coroutine of the view model's scope.
            LocationSenderScreenAction.NavigateUp -> viewModelScope.launch { onAction() }
        }
    }
}
