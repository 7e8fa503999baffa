package app.billing2

class CreatedAtBinder(
  private val createdAt: pa.g_2,
  private val timestampUtc: Long,
  private val database: ClosureQueries,
) : Function1<k3.e_2, Unit> {
  /**
   * createdAt is bound at slot 0 in its toString form.
   */
  override fun invoke(execute: k3.e_2) {
    execute.g(0, createdAt.toString())
    execute.b(1, timestampUtc)
  }
}
