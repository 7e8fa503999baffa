/*
 * Keeps three device-setup values as preference strings and exposes each one as a flow behind the
 * SyncRepository method names. Each write switches to the injected IO dispatcher and stores one
 * key through putOrRemoveString. Each observe method returns a flow that is fixed in init. On
 * supported models the three flows are constants, so writes still reach preferences but observers
 * of this instance never see them.
 */
package device.config

import app.device2.ActivationVisibility
import app.device2.DeviceType
import app.device3.DeviceTypeDetector
import app.mapping.MappedStringFlow
import preferences.PreferenceStorage
import app.sync2.SyncRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.flowOf

internal class DeviceGroupConfigurationLocalDataSourceImpl(
    private val preferences: PreferenceStorage,
    private val ioCoroutineDispatcher: CoroutineDispatcher,
) : SyncRepository {

    private val selectedDeviceTypeFlow: Flow<DeviceType?>

    private val deviceIdToBePairedFlow: Flow<String?>

    private val deviceTypeSelectionStateFlow: Flow<ActivationVisibility>

    /**
     * Each flow is chosen once, at construction. On supported models, each is a single fixed
     * value instead of the preference.
     */
    init {
        selectedDeviceTypeFlow = if (DeviceTypeDetector.isSupportedModel) {
            flowOf(DeviceType.STANDALONE_DEVICE)
        } else {
            MappedStringFlow(preferences.getString(SELECTED_DEVICE_TYPE_KEY), 1)
        }

        deviceIdToBePairedFlow = if (DeviceTypeDetector.isSupportedModel) {
            flowOf(null)
        } else {
            preferences.getString(DEVICE_ID_TO_BE_PAIRED_KEY)
        }

        deviceTypeSelectionStateFlow = if (DeviceTypeDetector.isSupportedModel) {
            flowOf(ActivationVisibility.HIDDEN)
        } else {
            MappedStringFlow(
                source = preferences.getString(DEVICE_TYPE_SELECTION_STATE_KEY),
                kind = 0,
            )
        }
    }

    /**
     * Stores deviceType.key under the key that selectedDeviceTypeFlow reads on unsupported models.
     */
    override suspend fun deleteEntry(deviceType: DeviceType) {
        return withContext(ioCoroutineDispatcher) {
            preferences.putOrRemoveString(
                key = SELECTED_DEVICE_TYPE_KEY,
                value = deviceType.key,
            )
        }
    }

    override fun observeEntries(): Flow<DeviceType?> = selectedDeviceTypeFlow

    /**
     * Stores deviceId under the key that observeNames reads on unsupported models.
     */
    override suspend fun renameEntry(deviceId: String?) {
        return withContext(ioCoroutineDispatcher) {
            preferences.putOrRemoveString(
                key = DEVICE_ID_TO_BE_PAIRED_KEY,
                value = deviceId,
            )
        }
    }

    override fun observeNames(): Flow<String?> = deviceIdToBePairedFlow

    /**
     * Stores state.key under the key that the kind 0 wrapper in init reads on unsupported models.
     */
    override suspend fun saveEntry(state: ActivationVisibility) {
        return withContext(ioCoroutineDispatcher) {
            preferences.putOrRemoveString(
                key = DEVICE_TYPE_SELECTION_STATE_KEY,
                value = state.key,
            )
        }
    }

    override fun observeCategories(): Flow<ActivationVisibility> = deviceTypeSelectionStateFlow

    /**
     * Each key is shared by one write method and one flow in init, so changing a value leaves data
     * saved under the old key unread.
     */
    private companion object {
        const val SELECTED_DEVICE_TYPE_KEY = "SELECTED_DEVICE_TYPE_KEY"
        const val DEVICE_ID_TO_BE_PAIRED_KEY = "DEVICE_ID_TO_BE_PAIRED_KEY"
        const val DEVICE_TYPE_SELECTION_STATE_KEY = "DEVICE_TYPE_SELECTION_STATE_KEY"
    }
}
