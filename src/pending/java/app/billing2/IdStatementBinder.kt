package app.billing2

private class IdStatementBinder(
    private val id: Long,
) : Function1<k3.e_2, Unit> {
    /**
     * Only position 0 is set, using the id given at construction.
     */
    override fun invoke(statement: k3.e_2) {
        statement.b(0, id)
    }
}
