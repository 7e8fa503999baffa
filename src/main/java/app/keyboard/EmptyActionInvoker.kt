/*
 * On each call, reads the PayKey's action and passes it to the stored callback.
 */
package app.keyboard

import app.keyboard.KeyboardKey.FunctionKey.PayKey

private class EmptyActionInvoker(
    private val callback: (KeyboardAction) -> Unit,
    private val provider: PayKey
) : () -> Unit {
    override fun invoke() {
        callback(provider.action)
    }
}
