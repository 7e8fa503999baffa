/*
 * Writes a coin-count and balance report for a session. It starts with a large centered title and
 * a currency line. One row follows per coin item, then drawer balance, current balance and
 * difference in large type, with the layout picked by sessionData.country.
 */
package app.closure.printing

import reports.ReportItemFactory
import app.closure.GallaTroData
import app.table.TableBuilder
import app.table.addColumn
import app.table.addNewLine
import app.currency.MonetaryFormatter
import ui.resources.StringResource

class ClosureSessionTextCommandsBuilder(
    private val sessionData: GallaTroData,
    private val repository: ReceiptPrinter,
) : (TableBuilder) -> Unit {

    override fun invoke(builder: TableBuilder): Unit = with(builder) {
        val layout = ReportItemFactory.create(sessionData.country)
        addColumn(
            string = repository.resources.getText(layout.coinsTitleId()),
            format = ReceiptFormats.largeCentered
        )
        addNewLine()

        // The currency symbol comes from MonetaryFormatter.currencyFlow; if the flow, its value or
        // its currency is null, an empty string is passed as the argument.
        addColumn(
            string = repository.resources.resolve(
                StringResource(
                    resId = layout.currencyLabelId(),
                    args = arrayOf(MonetaryFormatter.currencyFlow?.value?.currency?.symbol ?: "")
                )
            ),
            format = ReceiptFormats.plain
        )
        addNewLine()

        // The label is count * coinValue with sum as the value; for example, count 3 and coin
        // value 2 give the label "3 * 2". An empty list writes no rows.
        sessionData.coinItems.forEach { coinItem ->
            repository.writePair(
                builder = this,
                label = "${coinItem.count} * ${coinItem.coinValue}",
                value = coinItem.sum,
            )
        }
        addNewLine()
        // Pairs each text id with its value so that all three balance rows share one writeText
        // call with large caption and number formats.
        listOf(
            layout.drawerBalanceLabelId() to sessionData.drawerBalance,
            layout.currentBalanceLabelId() to sessionData.currentBalance,
            layout.diffLabelId() to sessionData.diff,
        ).forEach { (textId, number) ->
            repository.writeText(
                builder = this,
                textId = textId,
                value = number,
                captionFormat = ReceiptFormats.largeLeft,
                numberFormat = ReceiptFormats.largeRight
            )
        }
    }
}
