/*
 * Writes the sections part of a closure receipt. After the sections heading it calls the same
 * ReceiptPrinter helpers as the sales block (date range, name line, details, totals, title,
 * amounts) in that order, with new lines between them. It has no header flag and no cancel,
 * discount, return or payment rows.
 */
package app.closure.printing

import reports.ReportItemFactory
import app.closure.ClosureData
import app.table.TableBuilder
import app.table.addNewLine

class ClosureSectionsTextCommandsBuilder(
    private val closureData: ClosureData,
    private val repository: ReceiptPrinter,
) : (TableBuilder) -> Unit {

    /**
     * The builder is used directly instead of through with(builder), so each addNewLine is reached
     * through apply.
     */
    override fun invoke(builder: TableBuilder) {

        val layout = ReportItemFactory.create(closureData.country)
        repository.writeHeading(builder, layout.sectionsHeadingId())
        repository.writeDateRange(
            builder = builder,
            layout = layout,
            from = closureData.oldestDocumentDate,
            to = closureData.latestDocumentDate
        )

        repository.writeNameLine(builder, layout, closureData)

        builder.apply { addNewLine() }

        repository.writeDetails(builder, layout, closureData)

        builder.apply { addNewLine() }

        repository.writeTotals(builder, layout, closureData)

        builder.apply { addNewLine() }

        repository.writeTitle(builder, layout, closureData)
        builder.apply { addNewLine() }
        repository.writeAmounts(builder, layout, closureData)
    }
}
