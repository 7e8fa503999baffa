/*
 * Turns a list of report lines into printer command strings, framed by a user-id command, an open
 * command and a close command, in that order. Each text cell is serialised by the companion helper
 * into pipe-separated fields, and left-indented text is padded with spaces.
 */
package receipt.printing

import app.layout.ReportLine
import app.layout.TextAlignment
import app.layout.TextFormat
import identity.CurrentUserProvider

class ReceiptCommandBuilder(
    private val uuidProvider: CurrentUserProvider
) {

    fun toPrintCommands(commands: List<ReportLine>): List<String> {
        return buildList {
            // The output always starts with this entry, followed by FTOPEN30, then one entry per
            // input line in input order, and ends with FTCLOSE, so an empty input yields exactly
            // three strings.
            add("FTUID${uuidProvider.provideUuid()}")
            add("FTOPEN30")

            commands
                .map { command ->
                    when (command) {
                        is ReportLine.TwoColumnLine -> {
                            "FTWOCOLUMNTEXT|" +
                                    command.firstText.formatCell(command.firstTextFormat) +
                                    "|" +
                                    command.secondText.formatCell(command.secondTextFormat)
                        }

                        is ReportLine.OneColumnLine -> {
                            "FONECOLUMNLINE|" + command.text.formatCell(command.textFormat)
                        }

                        is ReportLine.DivisionLine -> {
                            "FDIVISIONLINE%2%8"
                        }
                    }
                }
                .also(::addAll)

            add("FTCLOSE")
        }
    }

    companion object {
        // Cell layout: text|fontSize|bold|alignment
        private fun String.formatCell(textFormat: TextFormat): String {
            // Example: text "Tax" with isLeftIndented, fontSize 2, bold true and CENTER gives "
            // Tax|2|1|1".
            val textWithFakePadding = if (textFormat.isLeftIndented) {
                " ".repeat(CELL_LEFT_PADDING) + this
            } else {
                this
            }

            val align = when (textFormat.alignment) {
                TextAlignment.LEFT -> 0
                TextAlignment.CENTER -> 1
                TextAlignment.RIGHT -> 2
            }

            return "$textWithFakePadding|${textFormat.fontSize}|${if (textFormat.bold) 1 else 0}|$align"
        }

        private const val CELL_LEFT_PADDING = 5
    }
}
