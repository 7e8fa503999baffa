/*
 * Emits the companyBranchEntity table name to the callback it is given.
 */
package app.billing2

object CompanyBranchEntityEmitter : (Function1<String, Unit>) -> Unit {
  override fun invoke(emit: Function1<String, Unit>) {
    emit("companyBranchEntity")
  }
}
