/*
 * A stand-in for the service registry of the DorvoVan terminal's vendor SDK, which
 * app.sdk.DeviceProviderImpl fills with app.service.DefaultService when it loads. It holds only the
 * members that the app calls. It is not the vendor SDK.
 */
package app.core

import app.service.DefaultService

object ServiceLocator {
    @JvmField
    var service: DefaultService? = null
}
