package devicestatus

import app.device4.UpdateStatusParams
import devicedata.StatusUpdater

/**
 * Sends the device's status ([UpdateStatusParams]) to the server.
 */
interface UpdateStatusMapper {
    fun map(params: UpdateStatusParams): StatusUpdater
}
