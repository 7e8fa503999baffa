package app.table

import app.layout.ReportLine
import app.layout.TextFormat

/**
 * The CommandBatch returned by add is discarded here.
 */
fun TableBuilder.addNewLine() {
    add(ReportLine.DivisionLine)
}

fun TableBuilder.addColumn(
    column: String,
    format: TextFormat,
): TableBuilder = add(
    ReportLine.OneColumnLine(
        column = column,
        format = format,
    )
)

/**
 * Only the first column takes isLeftIndented, which replaces the value in firstColumnFormat; the
 * second format is passed unchanged.
 */
fun TableBuilder.addAlignedColumns(
    firstColumn: String,
    secondColumn: String,
    firstColumnFormat: TextFormat,
    secondColumnFormat: TextFormat,
    isLeftIndented: Boolean,
): TableBuilder = add(
    ReportLine.TwoColumnLine(
        firstColumn = firstColumn,
        secondColumn = secondColumn,
        firstColumnFormat = TextFormat(
            fontSize = firstColumnFormat.fontSize,
            bold = firstColumnFormat.bold,
            alignment = firstColumnFormat.alignment,
            isLeftIndented = isLeftIndented,
        ),
        secondColumnFormat = secondColumnFormat,
    )
)
