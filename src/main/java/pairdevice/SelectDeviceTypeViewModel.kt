/*
 * Tracks the user's device-type choice and applies it when they continue. Five flows are merged
 * into one state for the screen: the chosen type, the selected serial, a derived visibility check,
 * the discovered network services and an optional info message. The setters write the first two
 * flows. onContinueButtonClick reads them, checks the group case against the serial number from
 * serviceDiscovery, and then calls selectDeviceType. selectDeviceType waits on the latch before it
 * changes the sync repository.
 */
package pairdevice

import app.device2.ActivationVisibility
import app.device2.DeviceType
import app.compose.stateInWhileSubscribed
import app.flow.successOrNull
import app.networkservice.ServiceRegistrar
import app.networkservice.ServiceWrapper
import app.serialnumber.SerialNumberRepositoryImpl
import app.sync2.SyncRepository
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.LogEvent
import logging.LogEventHandler
import ui.common.ActionVariant
import ui.common.SnackbarResult
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource

class SelectDeviceTypeViewModel(
    internal val deviceGroupConfigurationLocalDataSource: SyncRepository,
    private val serviceDiscovery: SerialNumberRepositoryImpl,
    internal val networkDiscoveryState: ServiceWrapper,
    private val latchListener: CountDownLatch,
    networkServiceDiscoveryStateUseCase: ServiceRegistrar
) : ViewModel() {

    /**
     * Created on first use and tagged with the class's simple name; each call passes a lambda that
     * builds the LogEvent to record.
     */
    private val navigationEvents by lazy { LogEventHandler(SelectDeviceTypeViewModel::class.java.simpleName) }

    /**
     * Null until the user picks a type; while it is null, onContinueButtonClick does nothing.
     */
    val deviceTypeFlow = MutableStateFlow<DeviceType?>(value = null)

    /**
     * The serial set through onDeviceIdChanged. In the group path it is compared with the serial
     * from serviceDiscovery and then passed to renameEntry.
     */
    internal val selectedSerial = MutableStateFlow<String?>(value = null)
    /**
     * Null means no info message is shown. It is set only when the selected serial equals the
     * service serial and is cleared by onInfoMessageResult.
     */
    private val uiState =  MutableStateFlow<InfoMessageUiState?>(value = null)

    /**
     * True only when there is no entry and the category is not HIDDEN, since !(a || b) equals !a
     * && !b. For example, name "x" gives false, null with HIDDEN gives false, and null with any
     * other category gives true.
     */
    internal val deviceTypeCombined = combine(
        deviceGroupConfigurationLocalDataSource.observeEntries(),
        deviceGroupConfigurationLocalDataSource.observeCategories()
    ) { deviceName, deviceCategory ->
        !(deviceName != null || deviceCategory == ActivationVisibility.HIDDEN)
    }

    /**
     * Each discovered service becomes a DiscoveredService, with its name as the serial number and
     * its host as the ip. Subscribers start from a default SelectDeviceTypeUiState().
     */
    val state: StateFlow<SelectDeviceTypeUiState> = combine(
        deviceTypeFlow,
        selectedSerial,
        deviceTypeCombined,
        networkServiceDiscoveryStateUseCase.service.observeServices(),
        uiState
    ) {
        deviceType, selectedSerial, combinationCheck, discoveredService, uiState ->
        SelectDeviceTypeUiState(
            deviceType, selectedSerial, combinationCheck,
            discoveredService.services.map { DiscoveredService(serialNumber = it.name, ip = it.host) }, uiState
        )
    }.stateInWhileSubscribed(
        viewModelScope, SelectDeviceTypeUiState()
    )

    init {
        viewModelScope.launch {
            // Runs in viewModelScope, so the collector is cancelled when the view model is
            // cleared.
            SelectDeviceTypeInitCollector(this@SelectDeviceTypeViewModel).run()
        }
    }

    fun onSelectDeviceType(deviceType: DeviceType) {
        deviceTypeFlow.value = deviceType
    }

    fun onDeviceIdChanged(deviceId: String) {
        selectedSerial.value = deviceId
    }

    /**
     * The info message closes whatever its result.
     */
    fun onInfoMessageResult(result: SnackbarResult) {
        uiState.value = null
    }

    /**
     * The work runs in a coroutine, so the click returns at once. Every early return leaves the
     * repository unchanged.
     */
    fun onContinueButtonClick() {
        viewModelScope.launch {
            when (deviceTypeFlow.value) {
                DeviceType.STANDALONE_DEVICE -> {
                    // The standalone path clears the entry name before selectDeviceType runs.
                    deviceGroupConfigurationLocalDataSource.renameEntry(null)
                    selectDeviceType(DeviceType.STANDALONE_DEVICE)
                }

                DeviceType.GROUP_OF_DEVICES -> {
                    val groupName = deviceGroupConfigurationLocalDataSource.observeNames().first()

                    // An existing group name together with a false check skips the serial
                    // validation. A null name or a true check falls through to it.
                    if (groupName != null && deviceTypeCombined.first() == false) {
                        selectDeviceType(DeviceType.GROUP_OF_DEVICES)
                    } else {
                        val serialNumberFromService = serviceDiscovery.serialNumberFlow.successOrNull()
                        // With no serial from serviceDiscovery, the choice is only logged as an
                        // error and then abandoned.
                        if (serialNumberFromService == null) {
                            navigationEvents {
                                LogEvent.MessageEvent.ErrorMessageEvent(
                                    message = "Serial number not found."
                                )
                            }
                            return@launch
                        }
                        val currentDeviceId = selectedSerial.value
                        // Pairing a device with itself is refused: the match is logged and an info
                        // message explains it until onInfoMessageResult clears it.
                        if (serialNumberFromService == currentDeviceId) {
                            val message = "Device id to be paired is the same as current device id. $serialNumberFromService"
                            navigationEvents {
                                LogEvent.ThrowableEvent.ErrorThrowableEvent(message = message)
                            }
                            uiState.update {
                                InfoMessageUiState(
                                    type = ActionVariant.ProgressVariant.DefaultProgressVariant,
                                    message = StringResource(resId = R.string.device_id_same_message)
                                )
                            }
                            return@launch
                        }

                        // Only a selected serial that differs from the service serial reaches this
                        // point; it becomes the entry name before the type is applied.
                        deviceGroupConfigurationLocalDataSource.renameEntry(selectedSerial.value)
                        selectDeviceType(DeviceType.GROUP_OF_DEVICES)
                    }
                }

                else -> {}
            }
        }
    }

    suspend fun selectDeviceType(deviceType: DeviceType) {
        // Blocks on the latch on an IO thread. runInterruptible turns coroutine cancellation into
        // an interrupt, so the wait ends when the scope is cancelled. If the latch never opens,
        // nothing below runs.
        runInterruptible(Dispatchers.IO) { latchListener.await() }
        deviceGroupConfigurationLocalDataSource.deleteEntry(deviceType)

        // deleteEntry runs before HIDDEN is saved, and both happen only after the latch has
        // opened.
        deviceGroupConfigurationLocalDataSource.saveEntry(ActivationVisibility.HIDDEN)

    }

}
