/*
 * Wraps an action so invoking it does nothing unless enabled.
 */
package pairdevice

class OptionalAction(private val enabled: Boolean, private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        if (enabled) {
            action()
        }
    }
}
