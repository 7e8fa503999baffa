/*
 * Formats a number's low byte as two hex digits: 255 gives "ff".
 */
package app.flow

object HexByteFormatter : (Any?) -> String {
    override fun invoke(value: Any?): String =
        "%02x".format((value as Number).toByte())
}
