package app.hex

object HexStrings {
    /** The text whose UTF-8 bytes the hex digits spell, two digits a byte ("3132" gives "12"). */
    fun decode(hex: String): String =
        String(ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }, Charsets.UTF_8)
}
