package vat

import kotlinx.datetime.Instant

internal data class VatGroup(
    val id: Long,
    val index: Index,
    val validFrom: Instant,
    val validTo: Instant,
    val value: Double,
) {
    @JvmInline
    value class Index(val value: Int) {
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
    }
}
