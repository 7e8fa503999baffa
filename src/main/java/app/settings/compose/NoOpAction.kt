/*
 * Stateless function object that does nothing, shared as a default callback.
 */
package app.settings.compose

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
