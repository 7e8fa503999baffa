/*
 * Reports the fenvaTecEntity table as changed through the given emit callback.
 */
package fenvatec

object FenvaTecTableNotifier: Function1<(String) -> Unit, Unit> {

	override fun invoke(emit: (String) -> Unit) = emit("fenvaTecEntity")

}
