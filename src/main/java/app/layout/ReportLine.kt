/*
 * Models one printed report line: a divider, a single formatted text, or a two-text row with its
 * own format for each side.
 */
package app.layout

sealed interface ReportLine {
    data object DivisionLine : ReportLine
    data class OneColumnLine(val text: String, val textFormat: TextFormat) : ReportLine
    data class TwoColumnLine(
        val firstText: String,
        val secondText: String,
        val firstTextFormat: TextFormat,
        val secondTextFormat: TextFormat
    ) : ReportLine
}
