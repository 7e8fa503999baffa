package app.stock

/**
 * The generated equals compares all three fields, so this hash agrees with it.
 */
data class StoreStockStatus(
    val name: String?,
    val number: Int,
    val variants: List<VariantStockStatus>
) {
    // Hash and text use the number, name, variants order.
    override fun hashCode(): Int = (number * 31 + (name?.hashCode() ?: 0)) * 31 + variants.hashCode()

    override fun toString(): String = "StoreStockStatus(number=$number, name=$name, variants=$variants)"
}
