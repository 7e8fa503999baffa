/*
 * Callback that does nothing, with one shared instance for reuse.
 */
package app.settings.compose

class NoOpCallback : () -> Unit {
    override fun invoke() {}

    companion object {
        val instance = NoOpCallback()
    }
}
