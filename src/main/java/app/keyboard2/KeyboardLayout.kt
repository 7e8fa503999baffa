/*
 * Lays out a numeric keypad as three columns side by side: 1-4-7 plus a mode-dependent bottom key,
 * then 2-5-8-0, then 3-6-9 plus delete. Every key is given the same onKeyClick callback.
 * KeyboardColumn supplies the equal width and vertical spacing that all three columns share.
 */
package app.keyboard2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dimens.LocalSpacing
import app.keyboard.KeyboardAction
import app.keyboard.KeyboardKey
import app.ui.keypad.EmptyKey
import app.ui.keypad.KeyButton
import app.ui.keypad.KeyItem
import ui.common.DecimalMode

@Composable
fun KeyboardContent(
    keyboardType: DecimalMode,
    onKeyClick: (KeyboardAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // Top alignment keeps the columns level at the top even when the first column ends up shorter.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.mediumSmall),
        verticalAlignment = Alignment.Top
    ) {
        KeyboardColumn {
            KeyButton(KeyboardKey.CharacterKey.OneKey, onKeyClick)
            KeyButton(KeyboardKey.CharacterKey.FourKey, onKeyClick)
            KeyButton(KeyboardKey.CharacterKey.SevenKey, onKeyClick)
            // DECIMAL adds a decimal separator and NON_DECIMAL adds an EmptyKey in its place. Any
            // other DecimalMode adds nothing, so this column ends after the seven key.
            when (keyboardType) {
                DecimalMode.DECIMAL -> KeyItem(KeyboardKey.CharacterKey.DecimalSeparatorKey, onKeyClick)
                DecimalMode.NON_DECIMAL -> EmptyKey()
                else -> Unit
            }
        }
        KeyboardColumn {
            KeyButton(KeyboardKey.CharacterKey.TwoKey, onKeyClick)
            KeyButton(KeyboardKey.CharacterKey.FiveKey, onKeyClick)
            KeyButton(KeyboardKey.CharacterKey.EightKey, onKeyClick)
            KeyButton(KeyboardKey.CharacterKey.ZeroKey, onKeyClick)
        }
        KeyboardColumn {
            KeyButton(KeyboardKey.CharacterKey.ThreeKey, onKeyClick)
            KeyButton(KeyboardKey.CharacterKey.SixKey, onKeyClick)
            KeyButton(KeyboardKey.CharacterKey.NineKey, onKeyClick)
            // Delete is a FunctionKey and is drawn with KeyItem, like the decimal separator,
            // rather than KeyButton.
            KeyItem(KeyboardKey.FunctionKey.DeleteKey, onKeyClick)
        }
    }
}

/**
 * Declared on RowScope so the column can use weight, which is only available inside a Row.
 */
@Composable
fun RowScope.KeyboardColumn(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = modifier.weight(1f),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
        horizontalAlignment = Alignment.Start
    ) {
        content()
    }
}
