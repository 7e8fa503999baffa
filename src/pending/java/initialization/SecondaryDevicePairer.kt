package initialization

import app.device.model.PairSecondaryDeviceRequestDto
import app.device3.DeviceService
import app.flow.asLoadState
import app.flow.firstValue
import app.serialnumber.SerialNumberRepositoryImpl
import app.status.LoadState
import app.status.PaymentError
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.first

class SecondaryDevicePairer(
    val deviceConfig: SerialNumberRepositoryImpl,
    val apiClient: DeviceService,
) {
    val stateHolder = lazy { PrintLogger }

    /**
     * Returns true only when the request ends in LoadState.Success. With no stored primary serial
     * number it logs and returns false before any request is sent.
     */
    suspend fun pairSecondaryDevice(secondarySerialNumber: String): Boolean {
        val primarySerialNumber = deviceConfig.serialNumberFlow.firstValue()

        if (primarySerialNumber == null) {
            stateHolder.value(NullSerialNumberError)

            return false
        }

        stateHolder.value(
            PairingSerialLog(
                primarySerialNumber,
                secondarySerialNumber
            )
        )

        val pairRequest = PairSecondaryDeviceRequestDto(
            primarySerialNumber = primarySerialNumber,
            secondarySerialNumber = secondarySerialNumber,
        )
        // Skips Loading states and waits for the first settled state.
        val pairResult = apiClient.api.preferences
            .request({ setBody(pairRequest) }, "devices/v1.0/pairSecondaryDevice")
            .asLoadState()
            .first { it !is LoadState.Loading }

        // Only general remote failures are logged; other failures return false without a log.
        if (pairResult is LoadState.Failure && pairResult.type is PaymentError.RemoteError.GeneralRemoteError) {
            stateHolder.value(PairSecondaryErrorMessage(pairResult))
        }

        return pairResult is LoadState.Success
    }
}
