/*
 * One class acts as two callbacks selected by kind. Kind 0 reports the affected table name to a
 * listener, and any other kind reads six cursor columns and hands them to
 * CustomerEntityMapper.INSTANCE.
 */
package app.billing2

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.internal.Lambda

/**
 * Two functions in one class: kind 0 emits the affected table name, any other kind maps a cursor row.
 */
public class BillProcessedVatInfoLambdas(
  arity: Int,
  private val kind: Int,
) : Lambda<Any?>(arity), Function1<Any?, Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?): Any? {
    when (kind) {
      0 -> {
        val emit = p1 as Function1<String, Unit>
        emit("billProcessedVatInfoEntity")
        return Unit
      }
      else -> {
        val cursor = p1 as SqlCursor
        // Columns 0 and 1 are required and throw on NULL; columns 2 to 5 may be null.
        return CustomerEntityMapper.INSTANCE.invoke(
          cursor.getLong(0)!!,
          cursor.getString(1)!!,
          cursor.getString(2),
          cursor.getString(3),
          cursor.getString(4),
          cursor.getString(5),
        )
      }
    }
  }

  public companion object {
    @JvmField
    public val EMITTER: BillProcessedVatInfoLambdas = BillProcessedVatInfoLambdas(1, 0)
  }
}
