/*
 * Declares a contract that turns status update parameters into a status updater.
 */
package devicetype

import app.device4.UpdateStatusParams
import devicedata.StatusUpdater

interface DeviceTypeMapper {

    fun map(
        params: UpdateStatusParams
    ): StatusUpdater
}
