/*
 * Styles report text; the defaults are size 18, not bold, left aligned and not indented.
 */
package app.layout

data class TextFormat(
    val fontSize: Int = 18,
    val bold: Boolean = false,
    val alignment: TextAlignment = TextAlignment.LEFT,
    val isLeftIndented: Boolean = false,
)
