/*
 * On each call, reads the FunctionKey's action and passes it to the stored callback.
 */
package app.keyboard

import app.keyboard.KeyboardKey.FunctionKey

private class ProvidedClickInvoker(
    private val callback: (KeyboardAction) -> Unit,
    private val provider: FunctionKey
) : () -> Unit {
    override fun invoke() {
        callback(provider.action)
    }
}
