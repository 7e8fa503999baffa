package vat

import kotlinx.datetime.Instant

data class VatGroup(
    val id: Long,
    val index: VatGroupIndex,
    val validFrom: Instant,
    val validTo: Instant,
    val rate: Double,
) {
    @JvmInline
    value class VatGroupIndex(val value: Int) {
        // Indexes 1..26 are shown as the letters A..Z
        fun indexLabel(): String {
            // 65 is the code of the character before 'A', so 1 gives "A" and 26 gives "Z".
            return if (value in 1..26) {
                (value + 64).toChar().toString()
            } else {
                // Zero, negatives and values above 26 stay as digits, e.g. 27 gives "27".
                value.toString()
            }
        }

        companion object {
            // Forms on the raw index value, as closure printing calls them.
            fun indicesMatch(first: Int, second: Int): Boolean = first == second

            fun indexLabel(value: Int): String = VatGroupIndex(value).indexLabel()
        }
    }
}

typealias VatGroupIndex = VatGroup.VatGroupIndex
