package platform.serialnumber

import app.device.other.DeviceEngine
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import serial.model.SerialNumberDto

/**
 * The device platform's serial number: what the device's engine (its vendor platform, as
 * platform.config.data.PlatformManagerImpl uses it) reports, for devices whose own lookup gives
 * none. A platform that reports no serial number gives NotFound.
 */
class SerialNumberPlatform(private val platformApi: DeviceEngine) {

    fun fetchSerialNumber(): Flow<LoadState<SerialNumberDto, PaymentError.RemoteError>> = flow {
        emit(LoadState.Loading)
        val serialNumber = platformApi.getSerialNumber()
        emit(
            if (serialNumber.isNullOrEmpty()) {
                LoadState.Failure(PaymentError.RemoteError.NotFound)
            } else {
                LoadState.Success(SerialNumberDto(serialNumber))
            }
        )
    }
}
