/*
 * Passes the single schema name companyCustomerEntity to the supplied callback.
 */
package app.billing2

object CompanyCustomerSchemaEmitter : Function1<(String) -> Unit, Unit> {
    override operator fun invoke(emit: (String) -> Unit) {
        emit("companyCustomerEntity")
    }
}
