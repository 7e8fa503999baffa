/*
 * Value holder for a company's id, postal address, country code and VAT-payer flag.
 */
package app.bank

data class CompanyDetail(
    val id: String,
    val name: String,
    val street: String,
    val city: String,
    val zipCode: String,
    val countryCode: String,
    val isVatPayer: Boolean,
)
