/*
 * Calls the given callback once with the fixed name companyBranchEntity.
 */
package app.billing2

object CompanyBranchEmitter : (Function1<String, Unit>) -> Unit {
    override operator fun invoke(emit: Function1<String, Unit>) {
        emit("companyBranchEntity")
    }
}
