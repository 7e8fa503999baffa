/*
 * Maps Android key events to editor commands. Alt with the left, right, home or end key gives
 * line-wise moves, and Shift with Alt gives the selecting forms of the same moves. Every other
 * event falls through to the common mappings.
 */
package editor.keys

import android.view.KeyEvent
import editor.input.KeyCodeMapper
import editor.input.KeyMatcher

object KeyMappings {
    /**
     * Exposed through the KeyMapping interface so the implementing class can stay private.
     */
    val DEFAULT: KeyMapping = DefaultKeyMapping()

    private class DefaultKeyMapping : KeyMapping {
        override fun map(event: KeyEvent): KeyCommand? {
            // Shift+Alt must be tested first, because the Alt-only branch would also match those
            // events.
            if (event.isShiftPressed && event.isAltPressed) {
                val key = KeyCodeMapper.toKey(event.keyCode)
                if (KeyMatcher.matches(key, MappedKeys.LEFT)) return KeyCommand.SELECT_LINE_LEFT
                if (KeyMatcher.matches(key, MappedKeys.RIGHT)) return KeyCommand.SELECT_LINE_RIGHT
                if (KeyMatcher.matches(key, MappedKeys.HOME)) return KeyCommand.SELECT_HOME
                if (KeyMatcher.matches(key, MappedKeys.END)) return KeyCommand.SELECT_END
            } else if (event.isAltPressed) {
                val key = KeyCodeMapper.toKey(event.keyCode)
                if (KeyMatcher.matches(key, MappedKeys.LEFT)) return KeyCommand.LINE_LEFT
                if (KeyMatcher.matches(key, MappedKeys.RIGHT)) return KeyCommand.LINE_RIGHT
                if (KeyMatcher.matches(key, MappedKeys.HOME)) return KeyCommand.HOME
                if (KeyMatcher.matches(key, MappedKeys.END)) return KeyCommand.END
            }
            // Reached with no Alt, or when the key matches none of the four mapped keys.
            return CommonKeyMappings.DEFAULT.map(event)
        }
    }
}
