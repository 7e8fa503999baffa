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
import app.kiosk.theme.local.LocalExtendedColors
import app.kiosk.theme.local.LocalExtendedTypography
import app.kiosk.theme.local.LocalKeyboardButtonStyle
import app.kiosk.theme.local.LocalSpacing
import app.text.localized

/**
 * The default is null, so any key that reads this with !! throws unless it sits inside a provider
 * such as the one in KeyboardKey.
 */
val LocalStyle =
    compositionLocalOf<NumPadStyle?> { null }

@Composable
fun KeyboardKey(
    onClick: (KeyboardAction) -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: ((KeyboardAction) -> Unit)? = null,
    mode: ButtonMode = ButtonMode.Default,
    color: ButtonColors = LocalKeyboardButtonStyle.current.colors,
    borderColor: ButtonColors = LocalKeyboardButtonStyle.current.secondaryColors,
    textStyle: TextStyle = LocalExtendedTypography.current.keyLabel,
    padding: PaddingValues = LocalKeyboardButtonStyle.current.contentPadding,
    label: String? = null,
) {
    Row(
        modifier =
            modifier.padding(padding),
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.keyGap),
        verticalAlignment = Alignment.Top,
    ) {
        // Every key column below reads its colors from this local. Providing it here is what lets
        // the !! reads in the key composables succeed.
        CompositionLocalProvider(LocalStyle provides NumPadStyle(textStyle, color, borderColor)) {
            KeyboardBox { LeftKeyColumn(onClick, mode) }
            KeyboardBox { MiddleKeyColumn(onClick, mode) }
            KeyboardBox { RightKeyColumn(onClick, mode) }
            // The action column is left out in compact mode
            if (mode != CompactButtonMode) {
                // The label is passed only to this column, so compact mode never shows it.
                KeyboardBox { ActionKeyColumn(onClick, onLongClick, mode, label) }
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
    // a third in compact mode.
    Column(
        modifier =
            modifier.weight(1f, fill = true),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.keyGap),
        horizontalAlignment = Alignment.Start,
    ) {
        content()
    }
}

@Composable
fun ColumnScope.KeyboardIconButton(
    onClick: (KeyboardAction) -> Unit,
    modifier: Modifier = Modifier,
    weight: Float = 1f,
) {
    val key = KeyDefinition.Action.Labeled
    // The colors come from ButtonDefaults, not LocalStyle, so this key works without a provider.
    val colors = ButtonDefaults.buttonColors(backgroundColor = LocalExtendedColors.current.keyboard.actionKey)
    KeyboardButton(
        onClick = { onClick(key.event) },
        modifier = modifier.fillMaxWidth().weight(weight, fill = true),
        colors = colors,
    ) {
        val text = localized(key.label)
        val typography = LocalExtendedTypography.current.material
        // The enabled content color is used whatever the button state.
        Text(
            text = text,
            color = colors.contentColor(true).value,
            style = typography.button,
        )
    }
}

@Composable
fun ColumnScope.KeyboardToggle(
    state: KeyDefinition.Toggle,
    onClick: (KeyboardAction) -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: ((KeyboardAction) -> Unit)? = null,
    weight: Float = 1f,
    color: ButtonColors = LocalStyle.current!!.color,
) {
    KeyboardButton(
        onClick = { onClick(state.event) },
        modifier = modifier.fillMaxWidth().weight(weight, fill = true),
        onLongClick = if (onLongClick != null) { { onLongClick(state.event) } } else null,
        colors = color,
    ) {
        Text(
            text = localized(state.label),
            color = color.contentColor(true).value,
            style = LocalExtendedTypography.current.material.button,
        )
    }
}

@Composable
fun ColumnScope.KeyboardMaterialKey(
    key: KeyDefinition.Action,
    onClick: (KeyboardAction) -> Unit,
    modifier: Modifier = Modifier,
    weight: Float = 1f,
) {
    // Inside a Column, weight sets the height share and fillMaxSize fills the width.
    val buttonModifier = modifier.fillMaxSize().weight(weight, fill = true)
    // This throws when no NumPadStyle has been provided.
    val style = LocalStyle.current!!
    Button(
        onClick = { onClick(key.event) },
        modifier = buttonModifier,
        colors = style.color,
    ) {
        Text(text = localized(key.label))
    }
}

// Disabled key without action, used to fill a free slot
@Composable
fun ColumnScope.KeyboardSurface(
    modifier: Modifier = Modifier,
    color: ButtonColors = LocalStyle.current!!.color,
    weight: Float = 1f,
) {
    // The no-op click combined with disabled state keeps a weighted slot filled, so the rows stay
    // aligned without adding an action.
    KeyboardButton(
        onClick = {},
        modifier = modifier.fillMaxWidth().weight(weight, fill = true),
        enabled = false,
        colors = color,
        content = {},
    )
}

@Composable
fun ColumnScope.KeyboardTextButton(
    onClick: (KeyboardAction) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    onLongClick: ((KeyboardAction) -> Unit)? = null,
    enabled: Boolean = true,
    weight: Float = 1f,
) {
    val key = KeyDefinition.Toggle.Text
    val colors = LocalStyle.current!!.tint
    KeyboardButton(
        onClick = { onClick(key.event) },
        modifier = modifier.fillMaxWidth().weight(weight, fill = true),
        onLongClick = if (onLongClick != null) { { onLongClick(key.event) } } else null,
        enabled = enabled,
        colors = colors,
        contentPadding = PaddingValues(8.dp),
    ) {
        // A given label replaces the localized label of the text toggle.
        Text(
            text = label ?: localized(key.label),
            color = colors.contentColor(true).value,
            style = LocalExtendedTypography.current.material.button,
        )
    }
}
