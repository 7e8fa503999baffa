package app.billing2

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.Function1

internal class TextItemQueries(private val kind: Int) : Function1<Any?, Any> {
  // Kind 0 maps the first column of a row; any other kind emits the text item table names.
  override fun invoke(arg: Any?): Any = when (kind) {
    // A wrong argument type for a kind throws ClassCastException. BY_ZERO is the cursor mapper
    // that BarcodeQueriesImpl uses.
    0 -> (arg as SqlCursor).getLong(0)!!
    else -> {
      @Suppress("UNCHECKED_CAST")
      val emit = arg as (String) -> Unit
      emit("textItemEntity")
      emit("textTypeEntity")
      Unit
    }
  }

  companion object {
    @JvmField
    val BY_ZERO = TextItemQueries(0)

    @JvmField
    val BY_ONE = TextItemQueries(1)
  }
}
