package app.operation

/**
 * Notifies listeners of the operationEntity table.
 */
object OperationEntityTableObserver : ((String) -> Unit) -> Unit {
    override fun invoke(emit: (String) -> Unit) {
        // This string must match the table name that listeners register for.
        emit("operationEntity")
    }
}
