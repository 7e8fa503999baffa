package app.billing2

import k3.e_2

/**
 * Binds value at index 0, the only slot this statement fills.
 */
internal class BindLongStatement2(val value: kotlin.Long) : Function1<e_2, kotlin.Unit> {
  override fun invoke(statement: e_2): kotlin.Unit {
    statement.b(0, value)
  }
}
