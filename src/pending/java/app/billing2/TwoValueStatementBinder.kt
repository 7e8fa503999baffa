package app.billing2

private class TwoValueStatementBinder(
	private val params: TableGroupEntity,
) : Function1<k3.e_2, Unit> {
	/**
	 * id goes to position 0 and name to position 1, so the statement's parameter order must match.
	 */
	override fun invoke(statement: k3.e_2) {
		statement.b(0, params.id)
		statement.g(1, params.name)
	}
}
