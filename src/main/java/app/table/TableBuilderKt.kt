/*
 * Extension helpers that wrap text into ReportLine objects and pass them to TableBuilder.add.
 */
package app.table

import app.layout.ReportLine
import app.layout.TextFormat

/**
 * The CommandBatch from add is discarded; nothing is returned.
 */
fun TableBuilder.addNewLine() {
    add(ReportLine.DivisionLine)
}

/**
 * apply returns this builder for chaining, not the CommandBatch from add.
 */
fun TableBuilder.addColumn(
    string: String,
    format: TextFormat,
): TableBuilder = apply {
    add(
        ReportLine.OneColumnLine(
            text = string,
            textFormat = format,
        )
    )
}

/**
 * Only the first column takes isLeftIndented, which replaces the value in leftIdentFormat; the
 * second format is passed unchanged.
 */
fun TableBuilder.addAlignedColumns(
    left: String,
    right: String,
    leftIdentFormat: TextFormat,
    rightIdentFormat: TextFormat,
    isLeftIndented: Boolean,
): TableBuilder = apply {
    // A new TextFormat takes font size, bold flag and alignment from leftIdentFormat.
    add(
        ReportLine.TwoColumnLine(
            firstText = left,
            secondText = right,
            firstTextFormat = TextFormat(
                fontSize = leftIdentFormat.fontSize,
                bold = leftIdentFormat.bold,
                alignment = leftIdentFormat.alignment,
                isLeftIndented = isLeftIndented,
            ),
            secondTextFormat = rightIdentFormat,
        )
    )
}
