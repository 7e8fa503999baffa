/*
 * Describes the customer a bill is issued to: an id wrapping a string, a name, an optional tax
 * number and a nested postal address. Address and the outer class compare and hash field by field,
 * so two instances with equal contents are interchangeable as map or set keys. describe() flattens
 * all of it into a single printable line.
 */
package app.bill

class BillCustomerData(
    val id: Id,
    val name: String,
    val taxNumber: String?,
    val address: Address
) {
    /**
     * An inline value class, so on the JVM the id is carried as a plain String where possible,
     * while toString still prints it wrapped.
     */
    @JvmInline
    value class Id(val value: String) {
        override fun toString(): String {
            return "Id(value=$value)"
        }
    }

    class Address(
        val street: String,
        val city: String,
        val zip: String,
        val houseNumber: String,
        val streetType: String
    ) {
        override fun toString(): String {
            return "Address(street=$street, city=$city, zip=$zip, houseNumber=$houseNumber, streetType=$streetType)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Address) return false

            if (street != other.street) return false
            if (city != other.city) return false
            if (zip != other.zip) return false
            if (houseNumber != other.houseNumber) return false
            if (streetType != other.streetType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = street.hashCode()
            result = 31 * result + city.hashCode()
            result = 31 * result + zip.hashCode()
            result = 31 * result + houseNumber.hashCode()
            result = 31 * result + streetType.hashCode()
            return result
        }
    }

    // Joins name, tax number (when present) and address into one comma-separated line.
    fun describe(): String {
        // takeIf turns an empty tax number into null and listOfNotNull then drops it, so null and
        // "" both omit that segment even though equals tells them apart; e.g. name A, street Main,
        // house 5, type St, zip 12345, city X gives "A, Main 5 (St), 12345 X".
        return listOfNotNull(
            this@BillCustomerData.name,
            this@BillCustomerData.taxNumber.takeIf { !it.isNullOrEmpty() },
            "${this@BillCustomerData.address.street} ${this@BillCustomerData.address.houseNumber} (${this@BillCustomerData.address.streetType})",
            "${this@BillCustomerData.address.zip} ${this@BillCustomerData.address.city}"
        ).joinToString(", ")
    }

    override fun toString(): String {
        return "BillCustomerData(id=$id, name=$name, taxNumber=$taxNumber, address=$address)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BillCustomerData) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (taxNumber != other.taxNumber) return false
        if (address != other.address) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (taxNumber?.hashCode() ?: 0)
        result = 31 * result + address.hashCode()
        return result
    }
}
