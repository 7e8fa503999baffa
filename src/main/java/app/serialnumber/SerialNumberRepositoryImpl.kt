/*
 * Resolves the serial number as a flow of load states. It emits Loading, then prefers the value
 * stored in SerialNumberSettings, then the local device lookup, and last the platform fetch. A
 * value found locally or from the platform is written back to the settings, so later collections
 * stop at the first step.
 */
package app.serialnumber

import app.flow.collectSuccess
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import platform.serialnumber.SerialNumberPlatform

class SerialNumberRepositoryImpl(
    private val remoteSource: SerialNumberSettings,
    private val dispatcher: SerialNumberPlatform,
    private val localSource: SerialNumberLocalDataSource,
) {
    /**
     * distinctUntilChanged drops any state equal to the one just emitted, such as a platform
     * success that repeats the same serial.
     */
    val serialNumberFlow: Flow<LoadState<String, PaymentError.RemoteError>> = flow<LoadState<String, PaymentError.RemoteError>> {
        emit(LoadState.Loading)

        // Only the first value of the stored serial flow is read.
        val remoteSerial = remoteSource.serialNumber.first()

        if (remoteSerial != null) {
            emit(LoadState.Success(remoteSerial))
            return@flow
        }

        val localSerial = localSource.getSerialNumber()

        if (localSerial == null) {
            // Fetch serial number from the platform
            dispatcher.fetchSerialNumber()
                .collectSuccess(this) {
                    remoteSource.setSerialNumber(it.serialNumber)
                    emit(LoadState.Success(it.serialNumber))
                }
            return@flow
        }

        remoteSource.setSerialNumber(localSerial)
        emit(LoadState.Success(localSerial))
    }.distinctUntilChanged()
}
