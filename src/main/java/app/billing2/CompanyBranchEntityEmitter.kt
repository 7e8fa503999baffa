package app.billing2

/**
 * Passes the table name companyBranchEntity to the callback on every call.
 */
object CompanyBranchEntityEmitter : (Function1<String, Unit>) -> Unit {
  override fun invoke(p1: Function1<String, Unit>) {
    p1("companyBranchEntity")
  }
}
