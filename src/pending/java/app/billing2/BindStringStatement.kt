package app.billing2

import k3.e_2

/**
 * The adapter check runs first, so a missing adapter fails before anything is bound.
 */
internal class BindStringStatement(val queries: StatementQueries, val value: String) : Function1<e_2, kotlin.Unit> {
  override fun invoke(statement: e_2): kotlin.Unit {
    // fails with a NullPointerException when the adapter is missing
    queries.adapter.javaClass
    statement.g(0, value)
  }
}
