package app.settings.compose

/**
 * Shared default for optional callbacks, so callers can leave them out instead of passing null.
 */
object NoOpAction : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing.
    }
}
