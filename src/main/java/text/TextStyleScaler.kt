package text

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit

/**
 * Scales a text style for larger windows: font size, line height and letter spacing given in sp are
 * multiplied by the factor; em and unspecified values stay as they are, since they follow the font
 * size.
 */
object TextStyleScaler {

    fun scale(style: TextStyle, factor: Float): TextStyle = style.copy(
        fontSize = scale(style.fontSize, factor),
        lineHeight = scale(style.lineHeight, factor),
        letterSpacing = scale(style.letterSpacing, factor),
    )

    private fun scale(unit: TextUnit, factor: Float): TextUnit = if (unit.isSp) unit * factor else unit
}
