/*
 * Renders a flat, filled Material button with one line of text, with its background, shape, style
 * and per-side padding set by the caller. Its defaults come from the theme locals.
 */
package app.ui.components2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalShapes

/**
 * The bottom padding defaults to 13.dp, while the other three sides default to 16.dp.
 */
@Composable
fun StyledTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    style: TextStyle = LocalExtendedTypography.current.material.button,
    backgroundColor: Color = LocalExtendedColors.current.material.primary,
    disabledBackgroundColor: Color = LocalExtendedColors.current.neutral20,
    paddingStart: Dp = 16.dp,
    paddingTop: Dp = 16.dp,
    paddingEnd: Dp = 16.dp,
    paddingBottom: Dp = 13.dp,
    shape: Shape = LocalShapes.current.small
) {
    // Setting elevation to null removes the button's shadow. Only the two background colors are
    // overridden, so content colors keep the ButtonDefaults values. Text with no color in its
    // style takes that content color.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        elevation = null,
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor,
            disabledBackgroundColor = disabledBackgroundColor
        ),
        contentPadding = PaddingValues(paddingStart, paddingTop, paddingEnd, paddingBottom)
    ) {
        // Disabled buttons swap the style's text color for the theme's disabled text color
        Text(
            text = text,
            style = style.copy(
                color = if (enabled) style.color else LocalExtendedColors.current.neutral50
            )
        )
    }
}
