/*
 * Holds a customer's postal address; every part is optional and defaults to null.
 */
package customer.model

data class CustomerAddress(
    val street: String? = null,
    val city: String? = null,
    val zip: String? = null,
    val region: String? = null

)
