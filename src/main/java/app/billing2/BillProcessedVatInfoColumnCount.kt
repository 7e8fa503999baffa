package app.billing2

import kotlin.jvm.internal.Lambda

/**
 * Function object taking one argument per column of a 52-column row.
 */
public class WideRowMapper(arity: Int) : Lambda<Any?>(arity), Function<Any?> {
  /**
   * Arity 52 must equal the number of column values passed per row.
   */
  public companion object {
    @JvmField
    public val INSTANCE: WideRowMapper = WideRowMapper(52)
  }
}
