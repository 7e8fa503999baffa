/*
 * Formats one byte as two uppercase hex digits; -1 gives FF.
 */
package netinfo

internal object HexByteFormatter : (Byte) -> String {

    override fun invoke(byte: Byte): String {
        return "%02X".format(byte)
    }
}
