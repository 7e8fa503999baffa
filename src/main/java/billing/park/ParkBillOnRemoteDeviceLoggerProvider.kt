/*
 * Supplies the log handler tagged ParkBillOnRemoteDeviceUseCase, which
 * ParkBillOnPrimaryDeviceUseCase creates lazily.
 */
package billing.park

import logging.LogEventHandler

internal object ParkBillOnRemoteDeviceLoggerProvider : () -> LogEventHandler {
    override operator fun invoke(): LogEventHandler {
        return LogEventHandler("ParkBillOnRemoteDeviceUseCase")
    }
}
