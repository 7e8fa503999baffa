package app.billing2

import kotlin.jvm.internal.Lambda

/**
 * Emits the table name affected by company customer queries.
 */
public class CompanyCustomerSchemaEmitter2(arity: Int) : Lambda<Unit>(arity), Function1<Function1<String, Unit>, Unit> {
  override fun invoke(emit: Function1<String, Unit>) {
    // Emits one table name per call; it must match the table's name exactly.
    emit("companyCustomerEntity")
  }

  /**
   * One shared instance; arity 1 matches the single emit argument.
   */
  public companion object {
    @JvmField
    public val INSTANCE: CompanyCustomerSchemaEmitter2 = CompanyCustomerSchemaEmitter2(1)
  }
}
