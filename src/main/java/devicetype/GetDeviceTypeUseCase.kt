/*
 * Resolves whether the device runs in portable or standard mode by asking the native protocol
 * client for its state. It logs an error when no success result comes back, and logs a warning
 * with the chosen type in every case. A failed request, or a state with neither flag set, maps to
 * UNKNOWN.
 */
package devicetype

import app.flow.successResultOrNull
import app.nativeprotocol.client.NativeProtocolClientImpl

class GetDeviceTypeUseCase(private val repository: NativeProtocolClientImpl) {

    enum class DeviceType {

        PORTABLE,

        STANDARD,

        UNKNOWN
    }

    suspend operator fun invoke(): DeviceType {

        val response = repository
            .requestDaldenorState()
            .successResultOrNull {

                logger(PortableModeErrorMessage)
            }


        return when {

            response == null -> DeviceType.UNKNOWN

            // The portable flag is checked first, so a state with both flags set resolves to
            // PORTABLE.
            response.portable -> DeviceType.PORTABLE

            response.standard -> DeviceType.STANDARD

            else -> DeviceType.UNKNOWN

        }.also { type ->

            logger(DeviceTypeLogMessage(type))
        }
    }

    private val logger by lazy(IsDevicePortableLogger)
}
