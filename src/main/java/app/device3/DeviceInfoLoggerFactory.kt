/*
 * Creates a LogEventHandler from "DeviceInfoMapper" when invoked; DeviceInfoHolder's lazy invokes
 * it once.
 */
package app.device3

import logging.LogEventHandler

object DeviceInfoLoggerFactory : () -> LogEventHandler {

    override fun invoke() = LogEventHandler("DeviceInfoMapper")

}
