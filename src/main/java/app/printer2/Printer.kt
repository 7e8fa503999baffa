/*
 * Models a configured printer as an id plus optional number, name, usage modes and network
 * details. Its protocol is stored as an enum that maps to and from an integer code.
 */
package app.printer2

private const val VALUE_EPSON = 0
private const val VALUE_FISKAL_PRO = 1

data class Printer(
    /** A unique identifier */
    val printerId: PrinterId,
    val printerNumber: Int? = null,
    val name: String? = null,
    /**
     * A list of usage mode values (int representation).
     */
    val usageModes: List<Int>? = null,
    val protocol: Protocol? = null,
    val ipAddress: String? = null,
    val port: Int? = null
) {

    /**
     * toString is overridden so the id prints with its wrapper name rather than as a bare number.
     */
    @JvmInline
    value class PrinterId constructor(val value: Long) {
        override fun toString(): String = "PrinterId(value=$value)"
    }

    enum class Protocol(val value: Int) {
        EPSON(VALUE_EPSON),
        FISKAL_PRO(VALUE_FISKAL_PRO);

        companion object {
            // Unknown values fall back to EPSON
            @JvmStatic
            fun from(value: Int): Protocol {
                // Searches entries linearly, so from(1) gives FISKAL_PRO while from(7) gives
                // EPSON. Unknown codes are never rejected.
                return entries.find { it.value == value } ?: EPSON
            }
        }
    }
}
