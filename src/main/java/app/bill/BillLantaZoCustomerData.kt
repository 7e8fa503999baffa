/*
 * Carries a customer record tied to a bill: a typed identifier plus optional title, identifier
 * text, discount percentage and price id, all compared and hashed.
 */
package app.bill

class BillLantaZoCustomerData(
    val customerIdentifier: BillLantaZoCustomerId,
    val title: String?,
    val identifier: String?,
    val discountPercentage: Double?,
    val customerPriceId: Short?
) {
    override fun toString(): String {
        return "BillLantaZoCustomerData(customerIdentifier=$customerIdentifier, title=$title, identifier=$identifier, discountPercentage=$discountPercentage, customerPriceId=$customerPriceId)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BillLantaZoCustomerData) return false

        if (customerIdentifier != other.customerIdentifier) return false
        if (title != other.title) return false
        if (identifier != other.identifier) return false
        // Casting to Any? makes this use Double.equals instead of IEEE comparison, so NaN equals
        // NaN and 0.0 differs from -0.0, consistent with hashCode.
        if ((discountPercentage as Any?) != other.discountPercentage) return false
        if (customerPriceId != other.customerPriceId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = customerIdentifier.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (identifier?.hashCode() ?: 0)
        result = 31 * result + (discountPercentage?.hashCode() ?: 0)
        result = 31 * result + (customerPriceId?.hashCode() ?: 0)
        return result
    }
}
