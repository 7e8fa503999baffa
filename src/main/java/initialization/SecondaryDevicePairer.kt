/*
 * Pairs a secondary device with this device. It reads the primary serial number, logs both
 * serials, posts a pairing request and reports whether the first settled result was a success.
 * Without a primary serial number, it logs an error and returns false without sending any request.
 */
package initialization

import app.device.model.PairSecondaryDeviceRequestDto
import app.device3.DeviceService
import app.flow.successOrNull
import app.serialnumber.SerialNumberRepositoryImpl
import app.status.LoadState
import devicedata.FilteredFlow
import app.status.PaymentError
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.first
import logging.LogEventHandler

class SecondaryDevicePairer(
    val deviceConfig: SerialNumberRepositoryImpl,
    val apiClient: DeviceService,
) {
    /**
     * The logger is created on the first use of value, which happens on either path below.
     */
    val stateHolder = lazy { LogEventHandler("SecondaryDevicePairer") }

    suspend fun pairSecondaryDevice(secondarySerialNumber: String): Boolean {
        val primarySerialNumber = deviceConfig.serialNumberFlow.successOrNull()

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
        // Skips Loading states and waits for the first settled state; the pairing response is read
        // only for its completion (FilteredFlow mode 0).
        val pairResult = FilteredFlow(
            apiClient.api.preferences.blindPost({ it.setBody(pairRequest) }, "devices/v1.0/pairSecondaryDevice"),
            0,
        ).first { it !is LoadState.Loading }

        // Only general remote errors are logged; other failures return false without a log entry.
        if (pairResult is LoadState.Failure<*> && pairResult.type is PaymentError.RemoteError.GeneralRemoteError) {
            stateHolder.value(PairSecondaryErrorMessage(pairResult))
        }

        // Any settled state other than Success, including every failure, gives false.
        return pairResult is LoadState.Success<*>
    }
}
