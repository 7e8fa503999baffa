package command

import device.status.DeviceStatus

/**
 * Only ByteResult carries a DeviceStatus; Timeout and Invalid carry no data.
 */
sealed class CommandResult() {
    data class ByteResult(val byte: DeviceStatus) : CommandResult()
    data object Timeout : CommandResult()
    data object Invalid : CommandResult()
}
