/*
 * Holds one lazily created log handler, built by DeviceInfoLoggerFactory on first access.
 */
package app.device3

object DeviceInfoHolder {

    val deviceInfoLazy = lazy(DeviceInfoLoggerFactory)

}
