/*
 * Pairs a device engine with a lazily created logger tagged for device reboots.
 */
package app.storage.usecase

import app.device.other.DeviceEngine
import logging.LogEventHandler

public class RebootDeviceDeps(public val device: DeviceEngine) {

    public val logger: LogEventHandler by lazy { LogEventHandler("RebootDeviceUseCase") }
}
