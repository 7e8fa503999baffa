/*
 * Shared no-op callback for slots where an action must do nothing.
 */
package app.summary

internal object EmptyLambda : () -> Unit {
    override fun invoke() = Unit
}
