/*
 * Pairs an order number with the instant it was created; equality needs both to match, so the same
 * number at two instants gives distinct values.
 */
package app.bill

import kotlinx.datetime.Instant

class ShopScopedOrderNumber(
    val number: Int,
    val createdAt: Instant
) {
    override fun toString(): String {
        return "ShopScopedOrderNumber(number=$number, createdAt=$createdAt)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShopScopedOrderNumber) return false

        if (number != other.number) return false
        if (createdAt != other.createdAt) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the number itself as its own hash.
        var result = number
        result = 31 * result + createdAt.hashCode()
        return result
    }
}
