/*
 * Calls the given emit callback once with the table name operationEntity.
 */
package app.operation

object OperationTableEmitter :
	((
		String,
	) -> Unit) -> Unit {
	override operator fun invoke(
		emit: (String) -> Unit,
	) {
		emit("operationEntity")
	}
}
