/*
 * A stand-in for the character table of the DorvoVan terminal's vendor SDK, which
 * app.sdk.DeviceProviderImpl reads while it decodes the serial number: the hexadecimal digits. It
 * holds only the members that the app calls. It is not the vendor SDK.
 */
package app.util

object CharTable {
    @JvmField
    val chars: CharArray = "0123456789ABCDEF".toCharArray()
}
