package device.config

import app.device2.ActivationVisibility
import app.device2.DeviceType
import app.device3.DeviceTypeDetector
import app.mapping.MappedStringFlow
import app.storage.PreferenceStorage
import app.sync2.SyncRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import websocket.client.ConnectionFlowSource

internal class DeviceGroupConfigurationLocalDataSourceImpl(
    private val preferences: PreferenceStorage,
    private val ioCoroutineDispatcher: CoroutineDispatcher,
) : SyncRepository {

    private val selectedDeviceTypeFlow: Flow<DeviceType?>

    private val deviceIdToBePairedFlow: Flow<String?>

    private val deviceTypeSelectionStateFlow: Flow<ActivationVisibility>

    /**
     * Each flow is chosen once, at construction. On supported models, values come from
     * ConnectionFlowSource with fixed initial values instead of preferences.
     */
    init {
        selectedDeviceTypeFlow = if (DeviceTypeDetector.isSupportedModel) {
            ConnectionFlowSource(type = 1, initialValue = DeviceType.STANDALONE_DEVICE)
        } else {
            MappedStringFlow(preferences.observeString(SELECTED_DEVICE_TYPE_KEY), 1)
        }

        deviceIdToBePairedFlow = if (DeviceTypeDetector.isSupportedModel) {
            ConnectionFlowSource(type = 1, initialValue = null)
        } else {
            preferences.observeString(DEVICE_ID_TO_BE_PAIRED_KEY)
        }

        deviceTypeSelectionStateFlow = if (DeviceTypeDetector.isSupportedModel) {
            ConnectionFlowSource(
                type = 1,
                initialValue = ActivationVisibility.HIDDEN,
            )
        } else {
            // Kind 0 maps the stored string to ActivationVisibility, defaulting to HIDDEN when it
            // is absent or unrecognised.
            MappedFlow(
                source = preferences.observeString(DEVICE_TYPE_SELECTION_STATE_KEY),
                kind = 0,
            )
        }
    }

    override suspend fun setSelectedDeviceType(deviceType: DeviceType) {
        // Preference writes run on the IO dispatcher so that callers on the main thread are not
        // blocked.
        return withContext(ioCoroutineDispatcher) {
            preferences.putOrRemoveString(
                key = SELECTED_DEVICE_TYPE_KEY,
                value = deviceType.key,
            )
        }
    }

    override fun observeEntries(): Flow<DeviceType?> = selectedDeviceTypeFlow

    override suspend fun setDeviceIdToBePaired(deviceId: String?) {
        return withContext(ioCoroutineDispatcher) {
            preferences.putOrRemoveString(
                key = DEVICE_ID_TO_BE_PAIRED_KEY,
                value = deviceId,
            )
        }
    }

    override fun observeNames(): Flow<String?> = deviceIdToBePairedFlow

    override suspend fun setDeviceTypeSelectionState(state: ActivationVisibility) {
        return withContext(ioCoroutineDispatcher) {
            preferences.putOrRemoveString(
                key = DEVICE_TYPE_SELECTION_STATE_KEY,
                value = state.key,
            )
        }
    }

    override fun observeCategories(): Flow<ActivationVisibility> = deviceTypeSelectionStateFlow

    /**
     * These are the stored preference keys. Renaming one loses values already saved under the old
     * key.
     */
    private companion object {
        const val SELECTED_DEVICE_TYPE_KEY = "SELECTED_DEVICE_TYPE_KEY"
        const val DEVICE_ID_TO_BE_PAIRED_KEY = "DEVICE_ID_TO_BE_PAIRED_KEY"
        const val DEVICE_TYPE_SELECTION_STATE_KEY = "DEVICE_TYPE_SELECTION_STATE_KEY"
    }
}
