/*
 * Writes a per-PLU sales summary. It starts with the heading, report label, and since and till
 * times. Each group in pluClosureDataMap then gets a large line with its total amount and sum,
 * followed by two rows per PLU. The cashier name comes last. Group names come from the named group
 * or, for unknown groups, from a layout text.
 */
package app.closure.printing

import reports.ReportItemFactory
import app.closure.PluClosureData
import app.closure.PluClosureGroup
import app.flow.TimeUtils.formatInstantDateTime
import app.table.TableBuilder
import app.table.addAlignedColumns
import app.table.addColumn
import app.table.addNewLine

class ClosureSummaryTextCommandsBuilder(
    private val summaryData: PluClosureData,
    private val repository: ReceiptPrinter,
) : (TableBuilder) -> Unit {

    override fun invoke(builder: TableBuilder): Unit = with(builder) {
        val layout = ReportItemFactory.create(summaryData.country)
        repository.writeHeading(builder, layout.summaryHeadingId())
        repository.writeLabel(builder, layout.reportLabelId())
        repository.writeText(
            builder = this,
            textId = layout.sinceLabelId(),
            value = summaryData.since.formatInstantDateTime(),
        )

        repository.writeText(
            builder = this,
            textId = layout.tillLabelId(),
            value = summaryData.till.formatInstantDateTime(),
        )

        addNewLine()

        // The when is used as an expression without an else branch, so it must cover every
        // PluClosureGroup subtype, and a new subtype has to be handled here for this to compile.
        summaryData.pluClosureDataMap.forEach { (pluClosureTopBarData, pluDetailsList) ->
            val groupName = when (val group = pluClosureTopBarData.group) {
                is PluClosureGroup.NamedGroup -> group.name
                is PluClosureGroup.UnknownGroup -> repository.resources.getText(layout.unknownGroupNameId())
            }

            // groupName is set large on the left and totalAmount large on the right, not indented;
            // totalSum then follows as its own large right-aligned column.
            addAlignedColumns(
                left = groupName,
                right = pluClosureTopBarData.totalAmount,
                leftIdentFormat = ReceiptFormats.largeLeft,
                rightIdentFormat = ReceiptFormats.largeRight,
                isLeftIndented = false,
            )

            addColumn(
                string = pluClosureTopBarData.totalSum,
                format = ReceiptFormats.largeRight,
            )

            addNewLine()
            // Each PLU gets two pairs, pluText with amount and name with totalPluPrice, then a new
            // line.
            pluDetailsList.forEach { pluClosureData ->
                repository.writePair(
                    builder = this,
                    label = pluClosureData.pluText,
                    value = pluClosureData.amount,
                )

                repository.writePair(
                    builder = this,
                    label = pluClosureData.name,
                    value = pluClosureData.totalPluPrice,
                )
                addNewLine()
            }
        }

        // The cashier row comes after all groups and is written even when the map is empty.
        repository.writeText(
            builder = this,
            textId = layout.cashierLabelId(),
            value = summaryData.cashierName,
        )
    }
}
