/*
 * Writes a per-cashier payments report. It starts with the layout's title and the document date
 * range. Each cashier then gets a centered name-and-id line and six payment rows, followed by a
 * section label and five overall payment rows. Unlike the other builders, it receives the layout
 * ready-made rather than building one from a country, and every amount passes through
 * ReceiptPrinter.formatAmount.
 */
package app.closure.printing

import reports.ReportItem
import app.closure.CashiersClosureData
import app.table.TableBuilder
import app.table.addColumn
import app.table.addNewLine

class ClosureTextCommandsBuilder(
    private val repository: ReceiptPrinter,
    private val layout: ReportItem,
    private val cashierData: CashiersClosureData,
) : (TableBuilder) -> Unit {

    override fun invoke(builder: TableBuilder): Unit = with(builder) {
        repository.writeHeading(this, layout.titleId())
        repository.writeDateRange(
            builder = this,
            layout = layout,
            from = cashierData.oldestDocumentDate,
            to = cashierData.latestDocumentDate
        )

        addNewLine()
        // Each entry is destructured into cashier details and payments; an empty collection prints
        // no cashier blocks, but the overall rows still follow.
        cashierData.cashierPayments.forEach { (cashierDetails, cashierPayment) ->
            "${cashierDetails.name} (${cashierDetails.cashierId})".also {
                // The line is the name followed by the id in parentheses; for example, name X with
                // id 7 gives "X (7)".
                addColumn(
                    string = it, format = ReceiptFormats.largeCentered
                )
            }

            repository.writeText(
                builder = this,
                textId = layout.cashLabelId(),
                value = ReceiptPrinter.formatAmount(cashierPayment.cashTotal),
            )

            repository.writeText(
                builder = this,
                textId = layout.cardLabelId(),
                value = ReceiptPrinter.formatAmount(cashierPayment.cardTotal),
            )

            repository.writeText(
                builder = this,
                textId = layout.cardOfflineLabelId(),
                value = ReceiptPrinter.formatAmount(cashierPayment.cardOfflineTotal),
            )

            repository.writeText(
                builder = this,
                textId = layout.qrLabelId(),
                value = ReceiptPrinter.formatAmount(cashierPayment.qrPaymentsTotal),
            )

            repository.writeText(
                builder = this,
                textId = layout.voucherLabelId(),
                value = ReceiptPrinter.formatAmount(cashierPayment.voucherTotal),
            )

            // Card tips appear in each cashier block but have no matching row in the overall
            // section below.
            repository.writeText(
                builder = this,
                textId = layout.cardTipsLabelId(),
                value = ReceiptPrinter.formatAmount(cashierPayment.cardTipsTotal),
            )
        }

        addNewLine()

        // The overall rows read cashierData.totalPayments as given rather than summing the cashier
        // rows above.
        repository.writeLabel(this, textId = layout.sectionLabelId())
        addNewLine()
        repository.writeText(
            builder = this,
            textId = layout.cashLabelId(),
            value = ReceiptPrinter.formatAmount(cashierData.totalPayments.cashTotal),
        )

        repository.writeText(
            builder = this,
            textId = layout.cardLabelId(),
            value = ReceiptPrinter.formatAmount(cashierData.totalPayments.cardTotal),
        )

        repository.writeText(
            builder = this,
            textId = layout.cardOfflineLabelId(),
            value = ReceiptPrinter.formatAmount(cashierData.totalPayments.cardOfflineTotal),
        )

        repository.writeText(
            builder = this,
            textId = layout.qrLabelId(),
            value = ReceiptPrinter.formatAmount(cashierData.totalPayments.qrPaymentsTotal),
        )

        repository.writeText(
            builder = this,
            textId = layout.voucherLabelId(),
            value = ReceiptPrinter.formatAmount(cashierData.totalPayments.voucherTotal),
        )

        // A final new line closes the report after the voucher total.
        addNewLine()
    }
}
