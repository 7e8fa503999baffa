/*
 * Draws one text centred in its box and shrinks the font until the measured text fits the box's
 * maximum width. On every composition the text is measured with the given style. The ratio of
 * available width to measured width then scales the font size, and the smaller style is used only
 * when that ratio is below one.
 */
package app.ui.billtext

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun showBillText(
    modifier: Modifier,
    text: String,
    style: TextStyle,
    color: Color,
) {
    BoxWithConstraints(
        modifier = modifier,
        contentAlignment = Alignment.Center,
        propagateMinConstraints = false
    ) {
        val maxWidth = this.maxWidth.value
        val textMeasurer = rememberTextMeasurer()

        // The default constraints are unbounded, so the width is that of the longest line as
        // written; only explicit line breaks add lines.
        val measured = textMeasurer.measure(
            text = AnnotatedString(text),
            style = style,
            overflow = TextOverflow.Clip,
            maxLines = Int.MAX_VALUE
        )

        // The pixel width is converted to dp so that both widths use the same unit.
        val textWidth = with(LocalDensity.current) { measured.size.width.toDp() }.value
        // Example: 200 dp available and 250 dp of text give 0.8, so a 20 sp font becomes 16 sp.
        // Empty text measures zero wide and gives an infinite scale, so the comparison fails and
        // the original style is kept.
        val scale = maxWidth.toDouble() / textWidth

        // Shrinks the font so the text fits the available width; never enlarges it.
        val scaledFontSize = style.fontSize * scale
        val adjustedStyle = if (scaledFontSize < style.fontSize) {
            style.copy(fontSize = scaledFontSize)
        } else {
            style
        }

        Text(
            text = text,
            style = adjustedStyle,
            color = color
        )
    }
}
