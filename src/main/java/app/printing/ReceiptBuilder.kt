/*
 * Lays out a plain receipt into a TableBuilder from a bill summary and its items. It takes string
 * resources and the country state from the commands creator, and formats every amount through
 * NativeProtocolCommandsCreatorImpl.formatAmount using the current country value. The order of
 * calls to the builder is the printed order: cashier row, title, item blocks, total, footer and
 * thanks.
 */
package app.printing

import app.R as Res

import app.bill.Bill
import app.bill.BillItem
import app.layout.TextAlignment
import app.layout.TextFormat
import app.table.TableBuilder
import app.table.addAlignedColumns
import app.table.addColumn
import app.table.addNewLine
import app.format.FormatDoubleUseCase
import ui.resources.StringResource

class ReceiptBuilder(
        val printer: NativeProtocolCommandsCreatorImpl,
        val summary: Bill,
        val items: List<BillItem>,
) : (TableBuilder) -> Unit {
    /**
     * Resources and country are read once from the printer here and reused for every row, so every
     * amount on one receipt is formatted with the same country value.
     */
    override fun invoke(builder: TableBuilder) {
        val resources = printer.resources
        val countryState = printer.country

        // The first row puts the cashier label on the left and the bill's user id on the right.
        builder.addAlignedColumns(
                left = resources.getString(Res.string.general_cashier),
                right = summary.userId.toString(),
                leftIdentFormat = TextFormat(),
                rightIdentFormat = TextFormat(alignment = TextAlignment.RIGHT),
                isLeftIndented = false,
        )

        builder.addColumn(printer.resources.getString(Res.string.receipts_receipt_title), TextFormat(
                fontSize = 22,
                bold = true,
                alignment = TextAlignment.CENTER,
        ))
        builder.addNewLine()

        // Each item prints its name in bold, then a row with quantity, unit and unit price against
        // the line total, then one row per note; an empty item list leaves just the header and the
        // total.
        items.forEach { item ->
            builder.addColumn(item.name, TextFormat(bold = true))

            val price = NativeProtocolCommandsCreatorImpl.formatAmount(item.unitPriceInclVat, countryState.value)
            val totalPrice = NativeProtocolCommandsCreatorImpl.formatAmount(item.totalSumInclDisc, countryState.value)
            val qty = FormatDoubleUseCase.formatDouble(item.quantity, removeZeros = true)
            // A null measure unit becomes an empty string, so the row still prints the quantity
            // and price.
            val measureUnit = item.measureUnit?.name.orEmpty()
            builder.addAlignedColumns(
                    left = "$qty $measureUnit$price",
                    right = totalPrice,
                    leftIdentFormat = TextFormat(),
                    rightIdentFormat = TextFormat(alignment = TextAlignment.RIGHT),
                    isLeftIndented = false,
            )

            // Each note is passed as the format argument of the general_note string resource.
            item.notes.forEach {
                builder.addColumn(
                        printer.resources.getString(StringResource(resId = Res.string.general_note, args = arrayOf(it))),
                        TextFormat()
                )
            }
        }

        // An empty column, followed by a new line, puts blank space between the items and the
        // total.
        builder.addColumn("", TextFormat())

        builder.addNewLine()

        // The total row uses the bill's totalSumIncDisc, not a sum of the item rows, and prints in
        // the same 22-point bold as the title, with the amount aligned right.
        builder.addAlignedColumns(
                left = resources.getString(Res.string.receipts_sum).uppercase(),
                right = NativeProtocolCommandsCreatorImpl.formatAmount(summary.totalSumIncDisc, countryState.value),
                leftIdentFormat = TextFormat(
                        fontSize = 22,
                        bold = true,
                ),
                rightIdentFormat = TextFormat(
                        fontSize = 22,
                        bold = true,
                        alignment = TextAlignment.RIGHT
                ),
                isLeftIndented = false,
        )

        builder.addColumn("", TextFormat())
        builder.addColumn(printer.resources.getString(Res.string.receipts_receipt_footer), TextFormat())

        builder.addNewLine()

        // The blank column before the thanks line separates it from the footer.
        builder.addColumn("", TextFormat())
        builder.addColumn(printer.resources.getString(Res.string.receipts_receipt_thanks), TextFormat())
    }
}
