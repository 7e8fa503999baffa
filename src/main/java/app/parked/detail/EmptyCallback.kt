/*
 * One shared click handler that does nothing, so tapping a product row has no effect.
 */
package app.parked.detail

internal object EmptyCallback : () -> Unit {
    override fun invoke() {
    }
}
