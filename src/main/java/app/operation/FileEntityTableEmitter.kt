/*
 * Calls the given emit callback once with the table name fileEntity.
 */
package app.operation

object FileEntityTableEmitter :
	((
		String,
	) -> Unit) -> Unit {
	override operator fun invoke(
		emit: (String) -> Unit,
	) {
		emit("fileEntity")
	}
}
