/*
 * Builds a numeric keypad in Compose. KeyboardPanel lays out three or four columns of equal width
 * in a Row and provides a NumPadStyle through LocalStyle. Each column is filled by key builders
 * that stack buttons vertically. Most key builders read their colours from LocalStyle, so they
 * must run inside that provider. KeyboardIconButton instead takes the theme's error colour. Every
 * key reports a press by passing its KeyboardAction to the caller's onClick, and the keys in a
 * column split its height by weight.
 */
package app.keyboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalKeyboardTheme
import app.dimens.LocalSpacing
import app.keyboard.KeyboardKey.CharacterKey
import app.keyboard.KeyboardKey.CharacterKey.CancelKey
import app.keyboard.KeyboardKey.FunctionKey
import app.keyboard.KeyboardKey.FunctionKey.PayKey
import ui.resources.asString

/**
 * The default is null, so any key that reads this with !! throws unless it sits inside a provider
 * such as the one in KeyboardPanel.
 */
val LocalStyle =
    compositionLocalOf<NumPadStyle?> { null }

/**
 * The defaults for colours, text style and padding are read from the theme locals when the call is
 * made. The mode goes to every column so each can arrange its own keys, while onLongClick and
 * label reach only the fourth column.
 */
@Composable
fun KeyboardPanel(
    onKeyEvent: (KeyboardAction) -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: ((KeyboardAction) -> Unit)? = null,
    mode: ButtonMode = ButtonMode.DefaultMode,
    color: ButtonColors = LocalKeyboardTheme.current.basicButtonColors,
    borderColor: ButtonColors = LocalKeyboardTheme.current.confirmButtonColors,
    textStyle: TextStyle = LocalExtendedTypography.current.numPad,
    padding: PaddingValues = LocalKeyboardTheme.current.keyboardPadding,
    label: String? = null,
) {
    // The gap between columns uses the same spacing value that KeyboardBox uses between keys, so
    // the gaps match across and down.
    Row(
        modifier =
            modifier.padding(padding),
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.custom.kioskKeyboardSpacing.keyboardHorizontalSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        // This provider wraps every column, so any key builder called inside them can read
        // LocalStyle with !!. A new NumPadStyle is built from the current parameters on each
        // recomposition.
        CompositionLocalProvider(LocalStyle provides NumPadStyle(textStyle, color, borderColor)) {
            // The content lambda runs with the box's ColumnScope as this, and it is handed on so
            // the key builders can call weight on it.
            KeyboardBox { LeftColumnContent(this, onKeyEvent, mode) }
            KeyboardBox { CenterColumnContent(this, onKeyEvent, mode) }
            KeyboardBox { RightColumnContent(this, onKeyEvent, mode) }
            // The action column is left out in hidden mode, where Delete sits in the right column
            if (mode != HiddenMode) {
                // The label is passed only to this column, so hidden mode never shows it.
                KeyboardBox { NumPadContent(this, onKeyEvent, mode, onLongClick, label) }
            }
        }
    }
}

@Composable
fun RowScope.KeyboardBox(
    modifier: Modifier = Modifier,
    content:
    @Composable
    ColumnScope.() -> Unit,
) {
    // Each box takes an equal share of the row width. That gives a quarter per column normally and
    // a third in hidden mode.
    Column(
        modifier =
            modifier.weight(1f, fill = true),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.custom.kioskKeyboardSpacing.keyboardHorizontalSpacing),
        horizontalAlignment = Alignment.Start,
    ) {
        // The content runs as an extension on ColumnScope, which is what lets keys call weight to
        // share the column height.
        content()
    }
}

@Composable
fun KeyboardIconButton(
    columnScope: ColumnScope,
    onClick: (KeyboardAction) -> Unit,
    modifier: Modifier = Modifier,
    weight: Float = 1f,
) = with(columnScope) {
    // The key is fixed to CancelKey, so this button always sends the cancel action. Its text
    // colour is taken from the same button colours in the enabled state, so it matches the error
    // background.
    val key = CancelKey
    val colors = ButtonDefaults.buttonColors(backgroundColor = LocalExtendedColors.current.material.error)
    KeyboardButton(
        onClick = { onClick(key.action) },
        modifier = modifier.fillMaxWidth().weight(weight, fill = true),
        colors = colors,
    ) {
        val text = key.label.asString()
        val typography = LocalExtendedTypography.current.material
        Text(
            text = text,
            color = colors.contentColor(true).value,
            style = typography.button,
        )
    }
}

@Composable
fun KeyboardToggle(
    columnScope: ColumnScope,
    state: FunctionKey,
    onClick: (KeyboardAction) -> Unit,
    modifier: Modifier = Modifier,
    onLongPress: ((KeyboardAction) -> Unit)? = null,
    weight: Float = 1f,
    basicButtonColors: ButtonColors = LocalStyle.current!!.basicButtonColors,
) = with(columnScope) {
    // A long-press handler is passed only when onLongPress is given, and null is passed otherwise.
    // A click and a long press both send the same action of the given key.
    KeyboardButton(
        onClick = { onClick(state.action) },
        modifier = modifier.fillMaxWidth().weight(weight, fill = true),
        onLongClick = if (onLongPress != null) { { onLongPress(state.action) } } else null,
        colors = basicButtonColors,
    ) {
        KeyboardButtonContent(state, basicButtonColors)
    }
}

@Composable
fun KeyboardSurface(
    columnScope: ColumnScope,
    key: CharacterKey,
    onClick: (KeyboardAction) -> Unit,
    modifier: Modifier = Modifier,
    weight: Float = 1f,
) = with(columnScope) {
    // Inside a Column, weight sets the height share and fillMaxWidth fills the width.
    val buttonModifier = modifier.fillMaxWidth().weight(weight, fill = true)
    val style = LocalStyle.current!!
    // The key comes from the caller, so this one builder serves any CharacterKey, with a press
    // sending that key's own action.
    KeyboardButton(
        onClick = { onClick(key.action) },
        modifier = buttonModifier,
        colors = style.basicButtonColors,
    ) {
        TextButtonContent(key)
    }
}

// Disabled key without action, used to fill a free slot
@Composable
fun KeyboardDivider(
    columnScope: ColumnScope,
    modifier: Modifier = Modifier,
    color: ButtonColors = LocalStyle.current!!.basicButtonColors,
    weight: Float = 1f,
) = with(columnScope) {
    // The divider takes the same weight share as a real key, so a column with a gap keeps the same
    // key heights as one without.
    KeyboardButton(
        onClick = {},
        modifier = modifier.fillMaxWidth().weight(weight, fill = true),
        enabled = false,
        colors = color,
        content = {},
    )
}

@Composable
fun KeyboardTextButton(
    columnScope: ColumnScope,
    onClick: (KeyboardAction) -> Unit,
    modifier: Modifier = Modifier,
    text: String? = null,
    onLongPress: ((KeyboardAction) -> Unit)? = null,
    enabled: Boolean = true,
    weight: Float = 1f,
) = with(columnScope) {
    // The key is fixed to PayKey. It uses the style's confirm colours instead of the basic ones
    // and sets its own 8 dp content padding. The enabled flag lets the caller turn it off.
    val key = PayKey
    val colors = LocalStyle.current!!.confirmButtonColors
    KeyboardButton(
        onClick = { onClick(key.action) },
        modifier = modifier.fillMaxWidth().weight(weight, fill = true),
        onLongClick = if (onLongPress != null) { { onLongPress(key.action) } } else null,
        enabled = enabled,
        colors = colors,
        contentPadding = PaddingValues(8.dp),
    ) {
        // The pay icon, with the given label under it.
        KeyboardLabelButtonContent(key, colors, text)
    }
}
