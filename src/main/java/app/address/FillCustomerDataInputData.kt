/*
 * Holds the customer form's text field values, each starting empty.
 */
package app.address

data class FillCustomerDataInputData(
    val name: String = "",
    val street: String = "",
    val streetType: String = "",
    val houseNumber: String = "",
    val zip: String = "",
    val city: String = "",
    val taxNumber: String = "",
)
