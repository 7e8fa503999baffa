/*
 * Turns each location sender screen action into changes of the LocationViewModel's state flows, or
 * into a request through its native protocol client. Field edits copy the new text into the
 * matching input state and reset that field's error. SendLocation reads the input type held in
 * loadingState, validates only that input, and on success builds one LocationData, maps it to an
 * FsGps command and collects the client's answer in viewModelScope. The input state that the edit
 * actions write is what SendLocation later reads, so edits have to land before the send to count.
 */
package app.ui.content

import androidx.lifecycle.viewModelScope
import app.location3.LocationViewModel
import app.location3.OnActionCoroutine
import app.location3.PrintLocationCoroutine
import app.location3.ScreenAction
import app.location3.SendLocationCoroutine
import app.textfield.UiState
import app.util.roundToDecimals
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import location.address.AddressPatterns
import location.gps.GpsPatterns
import location.model.LocationData
import location.sender.ui.AddressInputUiState
import location.sender.ui.GpsCoordinatesInputUiState
import location.sender.ui.LocationSenderScreenUiState.InputType
import location.sender.ui.OtherInputUiState
import location.sender.ui.ProgressUiState
import sale.action.ParkedBillsAction
import sale.action.TableListAction
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand

/**
 * The location sender's actions (split from ParkBillToTableActionRef's second kind): each action is
 * cast to ScreenAction and the receiver to LocationViewModel.
 */
internal class LocationSenderActionRef(
    private val receiver: Any,
) : (Any) -> Unit {
    override fun invoke(action: Any) {
        // Both casts are unchecked at compile time: any other action or receiver type throws
        // ClassCastException here, before any state changes.
        val act = action as ScreenAction
        val vm = receiver as LocationViewModel
        when {
            act is ScreenAction.InfoMessageResult ->
                when (act.value) {
                    // Only the PERFORM_ACTION_1 answer fills the GPS fields from the last location
                    // event, and only when one exists; any other answer clears statusFlow instead.
                    SettingsDialog.PERFORM_ACTION_1 -> vm.locationEvent?.let {
                        vm.updateLatitude(roundToDecimals(6, it.latitude).toString())
                        vm.updateLongitude(roundToDecimals(6, it.longitude).toString())
                    }

                    else -> vm.statusFlow.value = null
                }

            // The GPS switch stores its InputType in loadingState, and SendLocation branches on
            // that value to pick which input to validate and send.
            act is ScreenAction.GpsEnabledChange -> vm.loadingState.value = act.value
            // Each edit resets the edited field's UiState to EmptyInput, so an error set by a
            // failed send goes away as soon as that field changes.
            act is ScreenAction.OtherValueChange ->
                vm.permissionState.apply {
                    value =
                        value.copy(
                            otherInputFieldValue = act.value,
                            otherInputTextFieldUiState = UiState.EmptyInput,
                        )
                }
            act is ScreenAction.LatitudeValueChange -> vm.updateLatitude(act.value)
            act is ScreenAction.LongitudeValueChange -> vm.updateLongitude(act.value)
            act is ScreenAction.CityValueChange ->
                vm.settingsState.apply {
                    value = value.copy(city = act.value, cityState = UiState.EmptyInput)
                }
            // Street and house number have no error state of their own, since SendLocation never
            // rejects them, so the copy only replaces the text.
            act is ScreenAction.StreetValueChange ->
                vm.settingsState.apply {
                    value = value.copy(street = act.value)
                }
            act is ScreenAction.HouseNumberValueChange ->
                vm.settingsState.apply {
                    value = value.copy(houseNumber = act.value)
                }
            act is ScreenAction.BuildingNumberValueChange ->
                vm.settingsState.apply {
                    value = value.copy(buildingNumber = act.value, buildingNumberState = UiState.EmptyInput)
                }
            act is ScreenAction.ZipNumberValueChange ->
                vm.settingsState.apply {
                    value = value.copy(zip = act.value, zipState = UiState.EmptyInput)
                }
            // The event flag is cleared whatever the result; a location check follows only when
            // the settings request was accepted.
            act is ScreenAction.LocationSettingsResult -> {
                vm.locationSettingsEvent.value = false
                if (act.value) {
                    vm.checkLocation()
                }
            }
            // The denial flag is cleared first. An empty result map also passes the check below,
            // because all on an empty collection is true, so checkLocation runs then too.
            act is ScreenAction.PermissionsResult -> {
                vm.permissionDeniedEvent.value = false
                // Location is checked only when every requested permission was granted.
                if (act.value.values.all { granted -> granted }) {
                    vm.checkLocation()
                }
            }
            // A fresh ProgressUiState replaces the error result.
            act == ScreenAction.CloseErrorDialog ->
                vm.locationResultState.value = ProgressUiState()

            act == ScreenAction.SendLocation -> {
                // Validation looks at the selected input only; each failing branch writes its
                // error states and returns from invoke, so nothing is built or sent.
                when (vm.loadingState.value) {
                    InputType.Other ->
                        if (vm.permissionState.value.otherInputFieldValue.isBlank()) {
                            // A blank entry, empty or only whitespace, keeps its text and gets the
                            // error state.
                            vm.permissionState.value = OtherInputUiState(
                                otherInputFieldValue = vm.permissionState.value.otherInputFieldValue,
                                otherInputTextFieldUiState = OtherInputUiState.errorUiState,
                            )
                            return
                        }

                    InputType.Address -> {
                        val isCityBlank = vm.settingsState.value.city.isBlank()
                        val isBuildingNumberBlank = vm.settingsState.value.buildingNumber.isBlank()
                        val zip = vm.settingsState.value.zip
                        // The zip code is optional, but when filled it has to be five matching characters.
                        val isZipValid = zip.isBlank() || (zip.length == 5 && AddressPatterns.ZIP_CODE.matches(zip))
                        // Every failing address field is marked in one pass instead of stopping at
                        // the first. Each mark copies the latest settingsState value, so earlier
                        // marks are kept. Example: a blank city with zip "123" sets both cityState
                        // and zipState, then returns.
                        if (isCityBlank || isBuildingNumberBlank || !isZipValid) {
                            if (!isZipValid) {
                                vm.settingsState.value =
                                    vm.settingsState.value.copy(zipState = AddressInputUiState.zipErrorUiState)
                            }
                            if (isCityBlank) {
                                vm.settingsState.value =
                                    vm.settingsState.value.copy(cityState = AddressInputUiState.cityErrorUiState)
                            }
                            if (isBuildingNumberBlank) {
                                vm.settingsState.value =
                                    vm.settingsState.value.copy(
                                        buildingNumberState = AddressInputUiState.buildingNumberErrorUiState,
                                    )
                            }
                            return
                        }
                    }

                    InputType.Gps -> {
                        // Both coordinates are checked before either is marked, so a send with two
                        // bad values shows both errors at once.
                        val isLatitudeValid = GpsPatterns.LATITUDE.matches(vm.gpsInputState.value.latitude)
                        val isLongitudeValid = GpsPatterns.LONGITUDE.matches(vm.gpsInputState.value.longitude)
                        if (!isLatitudeValid || !isLongitudeValid) {
                            if (!isLatitudeValid) {
                                vm.gpsInputState.value =
                                    vm.gpsInputState.value.copy(
                                        latitudeState = GpsCoordinatesInputUiState.latitudeErrorUiState,
                                    )
                            }
                            if (!isLongitudeValid) {
                                vm.gpsInputState.value =
                                    vm.gpsInputState.value.copy(
                                        longitudeState = GpsCoordinatesInputUiState.longitudeErrorUiState,
                                    )
                            }
                            return
                        }
                    }
                }

                // Reached only when the selected input passed its checks; each variant is stamped
                // with the current time when it is built.
                val location = when (vm.loadingState.value) {
                    InputType.Other ->
                        LocationData.CarPlate(
                            carPlate = vm.permissionState.value.otherInputFieldValue,
                            time = Clock.System.now(),
                        )

                    InputType.Address -> {
                        val address = vm.settingsState.value
                        LocationData.Address(
                            buildingNumber = address.buildingNumber,
                            city = address.city,
                            houseNumber = address.houseNumber,
                            street = address.street,
                            zip = address.zip,
                            time = Clock.System.now(),
                        )
                    }

                    InputType.Gps -> {
                        val coordinates = vm.gpsInputState.value
                        LocationData.Gps(
                            latitude = coordinates.latitude.toDouble(),
                            longitude = coordinates.longitude.toDouble(),
                            accuracy = 0f,
                            time = Clock.System.now(),
                        )
                    }
                }

                // Each LocationData variant maps to the FsGps command of the same kind. The
                // address arguments are positional, in the order building number, house number,
                // street, city, zip, which differs from the named order above, so reordering them
                // changes what is sent.
                val gps: NativeProtocolCommand.FsGps = when (location) {
                    is LocationData.Gps ->
                        NativeProtocolCommand.FsGps.Gps(
                            location.latitude.toString(),
                            location.longitude.toString(),
                        )

                    is LocationData.CarPlate -> NativeProtocolCommand.FsGps.CarPlate(location.carPlate)
                    is LocationData.Address ->
                        NativeProtocolCommand.FsGps.Address(
                            location.buildingNumber,
                            location.houseNumber,
                            location.street,
                            location.city,
                            location.zip,
                        )
                }

                // sendGps returns a flow. SendLocationCoroutine handles each of its emissions
                // together with the sent location, and launchIn collects the flow in
                // viewModelScope, so the collection is cancelled when the view model is cleared.
                vm.nativeProtocolClient.sendGps(gps)
                    .onEach(SendLocationCoroutine(vm, location, null))
                    .launchIn(vm.viewModelScope)
            }
            // Printing sends the fixed Print command without reading or validating any input.
            act == ScreenAction.PrintLocation ->
                vm.nativeProtocolClient.sendGps(NativeProtocolCommand.FsGps.Print)
                    .onEach(PrintLocationCoroutine(vm, null))
                    .launchIn(vm.viewModelScope)

            // NavigateUp is not handled here; it runs OnActionCoroutine as a new coroutine in
            // viewModelScope.
            act == ScreenAction.NavigateUp ->
                vm.viewModelScope.launch(block = OnActionCoroutine(vm, null))
        }
    }
}
