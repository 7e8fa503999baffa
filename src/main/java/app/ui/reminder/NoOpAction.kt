/*
 * Shared callback that does nothing, for slots that need a function.
 */
package app.ui.reminder

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
