/*
 * Builds the warning event for parking started under a remote setting, naming the parking option.
 */
package app.sale.parking

import logging.LogEvent
import config.Setting

class RemoteParkingLogLambda(private val option: Setting.Parking.ParkingOption) : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent("Initiated bill parking for remote settings: $option")
    }
}
