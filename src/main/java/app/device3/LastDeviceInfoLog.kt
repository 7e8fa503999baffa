/*
 * Builds a warning event describing the pos, shop and external docs search flag of a DeviceInfo,
 * read at invocation time.
 */
package app.device3

import device2.DeviceInfo
import logging.LogEvent.MessageEvent.WarningMessageEvent

class LastDeviceInfoLog(private val info: DeviceInfo) : Function0<logging.LogEvent> {
    public override operator fun invoke(): logging.LogEvent {
        return WarningMessageEvent(
            message = "Setting last pos data: " + info.pos + " and shop data: " + info.shop + ", externalDocsSearchEnabled: " + info.externalDocsSearchEnabled
        )
    }
}
