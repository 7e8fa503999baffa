/*
 * A stand-in for the session of the DorvoVan terminal's vendor SDK, which
 * app.sdk.DeviceProviderImpl opens when it is created. No such terminal is present here:
 * initialize() fails, which the provider logs and goes on from. It holds only the members that the
 * app calls. It is not the vendor SDK.
 */
package app.sdk

import android.content.Context

class SdkSession private constructor() {
    @JvmField
    var context: Context? = null

    fun initialize() {
        throw IllegalStateException("No DorvoVan terminal service is present.")
    }

    companion object {
        private val instance = SdkSession()

        @JvmStatic
        fun getInstance(): SdkSession = instance
    }
}
