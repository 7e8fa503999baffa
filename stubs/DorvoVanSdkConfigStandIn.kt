/*
 * A stand-in for the configuration of the DorvoVan terminal's vendor SDK, read by
 * app.sdk.DeviceProviderImpl when it loads. It holds only the members that the app calls. It is not
 * the vendor SDK.
 */
package app.config

object SdkConfig {
    /** The SDK's working mode; 0, the default. */
    @JvmField
    var mode: Int = 0
}
