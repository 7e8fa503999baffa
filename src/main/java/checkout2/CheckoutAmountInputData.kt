/*
 * Holds an amount entered at checkout, with the quantity always 1, and compares and hashes
 * instances by value.
 */
package checkout2

class CheckoutAmountInputData(val amount: Double) {
    val quantity: Int = 1

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CheckoutAmountInputData) {
            return false
        }
        // compareTo rather than == makes NaN equal itself and tells 0.0 from -0.0, which keeps
        // equality consistent with the bit-based hash.
        if (amount.compareTo(other.amount) != 0) {
            return false
        }
        return quantity == other.quantity
    }

    override fun hashCode(): Int {
        val bits = amount.toBits()
        return (bits xor (bits ushr 32)).toInt() * 31 + quantity
    }

    override fun toString(): String {
        return "CheckoutAmountInputData(value=" + amount + ", quantity=" + quantity + ")"
    }
}
