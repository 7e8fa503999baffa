/*
 * A shared, stateless no-argument function whose every call returns true.
 */
package app.gestures

internal class AlwaysTrueLambda : () -> Boolean {
    companion object {
        @JvmField
        val alwaysTrue: () -> Boolean = AlwaysTrueLambda()
    }

    override fun invoke(): Boolean = true
}
