package app.billing2

import app.cash.sqldelight.db.SqlCursor

// Selector 0 maps a cursor to its first column; any other value emits the vatGroupEntity key.
class VatGroupSelector(val selector: Int) : (Any?) -> Any? {
    companion object {
        val vatGroupEmitter = VatGroupSelector(1)
        val cursorMapper = VatGroupSelector(0)
    }

override fun invoke(data: Any?): Any? {
return when (selector) {
 // Throws if data is not a SqlCursor or column 0 is NULL.
 0 -> (data as SqlCursor).getLong(0)!!
 else -> {
  @Suppress("UNCHECKED_CAST")
  val emit = data as (String) -> Unit
  // Returns Unit, not a value, in emitter mode.
  emit("vatGroupEntity")
 }
}
 }
}
