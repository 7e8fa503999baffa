package connection

import androidx.compose.ui.text.input.TextFieldValue
import app.common.AnalyticsTracker
import app.common.AppLogger
import app.common.DispatcherProvider
import app.common.TrustedDeviceSource
import app.coroutines.combine7Flows
import app.flow.toStateFlow
import app.lorrerel.isRemoteServer
import app.networkservice.ServiceRegistrar
import app.networkservice.ServiceSearchStarter
import app.search.SearchController
import app.settings4.SettingsStore
import bill.order.BillOrderAdapter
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
internal class LorreRelSettingsVmDelegateImpl(
    scope: CoroutineScope,
    private val host: SettingsStore,
    serviceRegistrar: ServiceRegistrar,
    deviceRepository: TrustedDeviceSource,
    settingsDeviceInfoUseCase: SettingsDeviceInfoUseCase,
    private val analytics: AnalyticsTracker,
    private val logger: AppLogger,
    private val dispatcher: DispatcherProvider,
    private val deviceSearch: ServiceSearchStarter,
    private val searchController: SearchController,
) {
    private val searchActiveFlow = MutableStateFlow(false)
    /**
     * The fields start empty, and the savers below skip empty text, so startup never overwrites
     * stored values.
     */
    private val stringSetting = MutableStateFlow(TextFieldValue())
    private val intSettingOne = MutableStateFlow(TextFieldValue())
    private val intSettingTwo = MutableStateFlow(TextFieldValue())

    /**
     * Collected eagerly so its value already reflects the current mode when setSearchActive reads
     * it synchronously.
     */
    private val searchActiveState = SearchActiveFlow(host.lorreRelSearchState())
        .stateIn(scope, SharingStarted.Eagerly, false)

    /** Aggregated UI state consumed by the LorreRel settings screen. */
    val lorreRelSettingsState =
        combine7Flows(
            flow = host.lorreRelSearchState(),
            flow2 = stringSetting,
            flow3 = intSettingOne,
            flow4 = intSettingTwo,
            flow5 = serviceRegistrar.service.services(),
            flow6 = BillOrderAdapter(deviceRepository.wrapper.repository.trusted, 1),
            flow7 = settingsDeviceInfoUseCase.execute(),
            transform = SettingsStateCombiner()::invoke,
        ).toStateFlow(
            scope = scope,
            initialValue = ConnectionUiState())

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
            host.lorreRelSearchState(),
            searchActiveFlow
        ) { searchState, active -> searchState.isRemoteServer() && active }
            .distinctUntilChanged()
            .onEach {
                // Runs only on transitions; because the flag starts false, the first value is
                // false and releases the latch once at start.
                if (!it) {
                    // Stop any ongoing search.
                    searchController.latch.release()
                } else {
                    // Start a fresh device search.
                    deviceSearch.service.startSearch(NetworkService.Type.MOBILE_WAITER_SEARCH_DEVICE)
                }
            }.launchIn(scope)
    }

    /** Sets the search flag; turning it off while a server mode is selected stores ON_TABLE. */
    fun setSearchActive(active: Boolean) {
        searchActiveFlow.value = active
        // Checks the mode-derived state rather than the flag, so ON_TABLE is stored only when a
        // local or remote server mode is selected.
        if (!active && searchActiveState.value) {
            host.setNotify(Setting.Notify.Mode.ON_TABLE)
        }
    }
}
