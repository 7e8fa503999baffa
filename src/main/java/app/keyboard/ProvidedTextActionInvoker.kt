/*
 * On each call, reads the CharacterKey's action and passes it to the stored callback.
 */
package app.keyboard

import app.keyboard.KeyboardKey.CharacterKey

private class ProvidedTextActionInvoker(
    private val callback: (KeyboardAction) -> Unit,
    private val provider: CharacterKey
) : () -> Unit {
    override fun invoke() {
        callback(provider.action)
    }
}
