package command

import device.status.DeviceStatus

/**
 * ByteResult and Failure carry a DeviceStatus; Success, Timeout and Invalid carry no data. A read of
 * the first byte ends in a [FirstByteResult]: ByteResult, Timeout or Invalid.
 */
sealed class CommandResult() {
    sealed interface FirstByteResult

    data class ByteResult(val value: DeviceStatus) : CommandResult(), FirstByteResult
    data object Success : CommandResult()
    data class Failure(val status: DeviceStatus) : CommandResult()
    data object Timeout : CommandResult(), FirstByteResult
    data object Invalid : CommandResult(), FirstByteResult
}
