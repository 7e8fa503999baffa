/*
 * Keyboard action carrying one character; its string form reads Generic.
 */
package app.keyboard

data class CharacterAction(val char: Char) : KeyboardAction {
    override fun toString(): String = "Generic(char=$char)"
}
