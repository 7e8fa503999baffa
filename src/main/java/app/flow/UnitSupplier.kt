/*
 * A no-argument function object that does nothing and returns Unit.
 */
package app.flow

object UnitSupplier : () -> Unit {
    override fun invoke() {
    }
}
