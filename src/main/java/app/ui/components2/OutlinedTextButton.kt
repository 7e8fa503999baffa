/*
 * Draws a themed outlined button with text and changes its border, text and background colours
 * when disabled. The disabled background comes from disabledContainerColor through
 * ButtonDefaults.buttonColors. Each padding side can be set on its own, and the defaults give 13
 * dp at the bottom against 16 dp on the other sides.
 */
package app.ui.components2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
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
 * @param onClick Will be called when user clicks on this Button.
 */
@Composable
fun outlinedTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    style: TextStyle = LocalExtendedTypography.current.buttonSecondary,
    containerColor: Color = LocalExtendedColors.current.material.surface,
    disabledContainerColor: Color = LocalExtendedColors.current.neutral20,
    paddingStart: Dp = 16.dp,
    paddingTop: Dp = 16.dp,
    paddingEnd: Dp = 16.dp,
    paddingBottom: Dp = 13.dp,
    border: BorderStroke = BorderStroke(ButtonDefaults.OutlinedBorderSize,
        if (enabled) LocalExtendedColors.current.secondaryMediumEmphasis
        else LocalExtendedColors.current.neutral50),
    shape: Shape = LocalShapes.current.small,
) =
    OutlinedButton(
        onClick,
        modifier,
        enabled = enabled,
        shape = shape,
        border = border,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = containerColor,
            disabledBackgroundColor = disabledContainerColor
        ),
        contentPadding = PaddingValues(start = paddingStart, top = paddingTop, end = paddingEnd, bottom = paddingBottom)
    ) {
        // When disabled, the text colour ignores style.color, so a caller's text colour shows only
        // while enabled. It matches the neutral50 used by the default disabled border.
        val textColor = if (enabled) style.color
        else LocalExtendedColors.current.neutral50
        // Only the colour is replaced. Font, size and the rest of style carry over unchanged.
        val newStyle = style.copy(color = textColor)
        Text(text, style = newStyle)
    }
