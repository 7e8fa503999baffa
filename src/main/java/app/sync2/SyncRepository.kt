/*
 * Declares a store contract that exposes a device type, an activation visibility and a name as
 * flows. It also offers suspend calls that save the visibility, rename the entry or delete it by
 * device type.
 */
package app.sync2

import app.device2.ActivationVisibility
import app.device2.DeviceType
import kotlinx.coroutines.flow.Flow

interface SyncRepository {
    fun observeEntries(): Flow<DeviceType?>
    suspend fun saveEntry(entry: ActivationVisibility)
    suspend fun renameEntry(name: String?)
    suspend fun deleteEntry(deviceType: DeviceType)
    fun observeCategories(): Flow<ActivationVisibility>
    fun observeNames(): Flow<String?>
}
