/*
 * Renders one line of report text, turning a TextFormat's indent flag, font size, bold flag and
 * alignment into the parameters of a Compose Text.
 */
package app.datetime.picker

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.dimens.LocalSpacing
import app.layout.TextAlignment
import app.layout.TextFormat
import app.common.presentation.optionalPadding

@Composable
fun FormattedText(
    text: String,
    format: TextFormat,
    modifier: Modifier = Modifier
) {
    // The indent is either the theme's medium spacing, read as a raw float and turned back into
    // dp, or exactly zero.
    val startIndent = if (format.isLeftIndented) LocalSpacing.current.medium.value else 0.0f
    val indentedModifier = modifier.optionalPadding(start = startIndent.dp)

    // The font size is applied in sp, so it scales with the user's font setting; a null weight
    // keeps the inherited weight instead of forcing normal.
    Text(
        text = text,
        modifier = indentedModifier,
        fontSize = format.fontSize.sp,
        fontWeight = if (format.bold) FontWeight.Bold else null,
        textAlign = when (format.alignment) {
            // Start and End follow the layout direction, so in a right-to-left locale LEFT text
            // sits on the right.
            TextAlignment.LEFT -> TextAlign.Start
            TextAlignment.CENTER -> TextAlign.Center
            TextAlignment.RIGHT -> TextAlign.End
        }
    )
}
