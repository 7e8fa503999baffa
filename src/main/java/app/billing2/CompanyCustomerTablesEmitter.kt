/*
 * Hands the callback the single table name companyCustomerEntity, nothing else.
 */
package app.billing2

internal object CompanyCustomerTablesEmitter: ((String) -> Unit) -> Unit {

    override fun invoke(emit: (String) -> Unit) {
        emit("companyCustomerEntity")
    }
}
