/*
 * Describes a currency by id, optional symbol and alphabetic code, and the number of decimal
 * places its amounts use; all four properties take part in equality and hashing.
 */
package app.provider.articles

class Currency(
    val decimalPlaces: Int,
    val currencyId: CurrencyId,
    val symbol: String?,
    val alphabeticCode: String?,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Currency) return false

        // Checks the same four properties as hashCode, in a different order, which keeps the two
        // consistent.
        if (currencyId != other.currencyId) return false
        if (symbol != other.symbol) return false
        if (alphabeticCode != other.alphabeticCode) return false
        if (decimalPlaces != other.decimalPlaces) return false

        return true
    }

    override fun hashCode(): Int {
        var result = currencyId.hashCode()
        result = 31 * result + (symbol?.hashCode() ?: 0)
        result = 31 * result + (alphabeticCode?.hashCode() ?: 0)
        result = 31 * result + decimalPlaces
        return result
    }

    override fun toString(): String {
        return "Currency(id=${currencyId}, symbol=$symbol, alphabeticCode=$alphabeticCode, decimalPlaces=$decimalPlaces)"
    }


    @JvmInline
    value class CurrencyId internal constructor(val value: Long) {

        override fun toString() = "Id(value=$value)"
    }
}
