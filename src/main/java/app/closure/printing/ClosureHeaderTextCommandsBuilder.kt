/*
 * Writes the header block of a closure receipt. A country-specific layout supplies the text ids,
 * and withHeader chooses the heading. One label and six caption/value rows for card debits, card
 * credits and tips follow, each written through the ReceiptPrinter in a fixed order.
 */
package app.closure.printing

import reports.ReportItemFactory
import app.closure.ClosureData
import app.table.TableBuilder

/**
 * Serves as a (TableBuilder) -> Unit block, so an instance can be passed wherever such a block is
 * expected.
 */
class ClosureHeaderTextCommandsBuilder(
    private val closureData: ClosureData,
    private val withHeader: Boolean,
    private val repository: ReceiptPrinter,
) : (TableBuilder) -> Unit {

    override fun invoke(builder: TableBuilder): Unit = with(builder) {
        val layout = ReportItemFactory.create(closureData.country)
        // With a header, the closure number row follows the long heading; without one, only the
        // short heading is written and the number is left out.
        if (withHeader) {
            repository.writeHeading(builder, layout.headerHeadingId())
            repository.writePair(
                builder = this,
                label = "${repository.resources.getText(layout.closureNumberLabelId())}: ",
                value = closureData.closureNumber.toString(),
            )
        } else {
            repository.writeHeading(builder, layout.shortHeadingId())
        }

        repository.writeLabel(builder, layout.headerLabelId())
        // Totals go through formatAmount, while the counts below are printed with plain toString.
        repository.writeText(
            builder = this,
            textId = layout.cardDebitsLabelId(),
            value = ReceiptPrinter.formatAmount(closureData.cardDebitsTotal),
        )

        repository.writeText(
            builder = this,
            textId = layout.cardDebitsCountLabelId(),
            value = closureData.cardDebitsCount.toString()
        )

        repository.writeText(
            builder = this,
            textId = layout.cardCreditsLabelId(),
            value = ReceiptPrinter.formatAmount(closureData.cardCreditsTotal),
        )

        repository.writeText(
            builder = this,
            textId = layout.cardCreditsCountLabelId(),
            value = closureData.cardCreditsCount.toString()
        )

        repository.writeText(
            builder = this,
            textId = layout.tipsCountLabelId(),
            value = closureData.tipsCount.toString()
        )

        repository.writeText(
            builder = this,
            textId = layout.tipsTotalLabelId(),
            value = ReceiptPrinter.formatAmount(closureData.tipsTotal),
        )
    }
}
