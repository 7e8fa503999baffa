package connection

import androidx.compose.ui.text.input.TextFieldValue
import app.connection.SecondaryDeviceConnection
import app.coroutines.combine as combine7Flows
import app.flow.getOrNull
import app.settings3.isRemoteServer
import app.networkservice.ServiceBinder
import app.networkservice.ServiceRegistrar
import app.networkservice.ServiceWrapper
import app.settings4.SettingsStore
import app.trusteddevice.TrustedDeviceRepositoryImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.map
import config.Setting
import domain.settings.device.SettingsDeviceInfoUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import network.discovery.NetworkService

/** Settings screen state and debounced input handling for the mobile waiter settings. */
class LorreRelSettingsVmDelegateImpl(
    scope: CoroutineScope,
    internal val host: SettingsStore,
    serviceRegistrar: ServiceRegistrar,
    internal val deviceRepository: TrustedDeviceRepositoryImpl,
    settingsDeviceInfoUseCase: SettingsDeviceInfoUseCase,
    private val dispatcher: CoroutineDispatcher,
    internal val deviceSearch: ServiceWrapper,
    private val searchController: ServiceBinder,
) {
    private val searchActiveFlow = MutableStateFlow(false)
    /**
     * The fields start empty, and the savers below skip empty text, so startup never overwrites
     * stored values.
     */
    internal val stringSetting = MutableStateFlow(TextFieldValue())
    internal val intSettingOne = MutableStateFlow(TextFieldValue())
    internal val intSettingTwo = MutableStateFlow(TextFieldValue())

    /**
     * Collected eagerly so its value already reflects the current mode when setSearchActive reads
     * it synchronously.
     */
    private val searchActiveState = SearchActiveFlow(host.observeTrash())
        .stateIn(scope, SharingStarted.Eagerly, false)

    /** Aggregated UI state consumed by the LorreRel settings screen. */
    val lorreRelSettingsState =
        combine7Flows(
            flow1 = host.observeTrash(),
            flow2 = stringSetting,
            flow3 = intSettingOne,
            flow4 = intSettingTwo,
            flow5 = serviceRegistrar.service.observeServices(),
            // Each known device with its permission, as the waiter-link settings list them.
            flow6 = deviceRepository.devicesState.map { state ->
                state.getOrNull().orEmpty().map {
                    SecondaryDeviceConnection(it.deviceId, SecondaryDeviceConnection.ConnectionStatus.valueOf(it.status.name))
                }
            },
            flow7 = settingsDeviceInfoUseCase(),
            transform = SettingsStateCombiner()::invoke,
        ).stateIn(scope, SharingStarted.Eagerly, ConnectionUiState())

    init {
        // Persist username edits after the user stops typing briefly.
        stringSetting.debounce(350).onEach {
            // Blank input is never saved, so clearing the field keeps the stored username.
            if (!it.text.isBlank()) {
                if (host.getUserName() != it.text) {
                    host.setUserName(it.text)
                }
            }
        }.launchIn(scope)
        // Persist offline slot count changes once the input settles.
        intSettingOne
            .debounce(350)
            .onEach {
                // Text that is not a valid Int, such as "", "12a" or a number above Int.MAX_VALUE,
                // is ignored and the stored value kept.
                it.text.toIntOrNull()?.let { data ->
                    if (host.getOfflineSlots() != data) {
                        host.setOfflineSlots(data)
                    }
                }
            }.launchIn(scope)
        // Persist timeout changes to settings once the input settles.
        intSettingTwo.debounce(350).onEach {
            // As with offline slots, unparsable text is dropped.
            it.text.toIntOrNull()?.let { data ->
                if (host.getSessionTimeout() != data) {
                    host.setSessionTimeout(data)
                }
            }
        }.launchIn(scope)

        // Run the device search only while the remote server mode is selected and search is active.
        combine(
            host.observeTrash(),
            searchActiveFlow
        ) { searchState, active -> searchState.isRemoteServer() && active }
            .distinctUntilChanged()
            .onEach {
                // Runs only on transitions; because the flag starts false, the first value is
                // false and releases the latch once at start.
                if (!it) {
                    // Stop any ongoing search.
                    searchController.service.stopSearch()
                } else {
                    // Start a fresh device search.
                    deviceSearch.service.startSearch(NetworkService.ServiceType.MOBILE_WAITER_SEARCH_DEVICE)
                }
            }.launchIn(scope)
    }

    /** Sets the search flag; turning it off while a server mode is selected stores ON_TABLE. */
    fun setSearchActive(active: Boolean) {
        searchActiveFlow.value = active
        // Checks the mode-derived state rather than the flag, so ON_TABLE is stored only when a
        // local or remote server mode is selected.
        if (!active && searchActiveState.value) {
            host.setParkingOption(Setting.Parking.ParkingOption.ON_TABLE)
        }
    }
}
