/*
 * Writes the sales section of a closure receipt into a TableBuilder. A layout picked by country
 * supplies every text id. ReceiptPrinter helpers write the heading, date range, name line, details
 * and totals, then a totals block, title, amounts and a payments block, and the order of calls
 * here is the printed order. withHeader adds the closure number, and withExtendedTotals adds
 * sale-document and simplified-invoice rows.
 */
package app.closure.printing

import reports.ReportItemFactory
import app.closure.ClosureData
import app.flow.NumberUtils
import app.table.TableBuilder
import app.table.addNewLine
import payment2.PaymentType.PaymentMethod

/**
 * The four constructor values are fixed per instance; invoke only reads them and keeps no state of
 * its own.
 */
class ClosureSalesTextCommandsBuilder(
    private val closureData: ClosureData,
    private val withHeader: Boolean,
    private val repository: ReceiptPrinter,
    private val withExtendedTotals: Boolean
) : (TableBuilder) -> Unit {

    override fun invoke(builder: TableBuilder): Unit = with(builder) {
        val layout = ReportItemFactory.create(closureData.country)
        // Same choice as the header block: either the long heading plus a closure-number row, or
        // just the short sales heading.
        if (withHeader) {
            repository.writeHeading(this, layout.salesHeadingWithHeaderId())
            repository.writePair(
                builder = this,
                label = "${repository.resources.getText(layout.closureNumberLabelId())}: ",
                value = closureData.closureNumber.toString(),
            )
        } else {
            repository.writeHeading(this, layout.salesHeadingId())
        }

        // The range runs from the oldest to the latest document date held in closureData.
        repository.writeDateRange(
            builder = this,
            layout = layout,
            from = closureData.oldestDocumentDate,
            to = closureData.latestDocumentDate
        )
        repository.writeNameLine(this, layout, closureData)

        addNewLine()
        repository.writeDetails(
            builder = this,
            layout = layout,
            closureData = closureData,
        )

        addNewLine()
        repository.writeTotals(
            builder = this,
            layout = layout,
            closureData = closureData,
        )

        addNewLine()

        repository.writeHeading(builder = this, textId = layout.totalsHeadingId())

        // The cancel row gets a fixed count of "0" and an amount of 0.0 rather than values from
        // closureData, so it prints zero whatever the data holds.
        repository.writeText(
            builder = this,
            textId = layout.cancelLabelId(),
            value = ReceiptPrinter.padLine(
                "0",
                ReceiptPrinter.formatAmount(0.0),
            )
        )

        // padLine builds the single value string for writeText from the count and the formatted
        // total.
        repository.writeText(
            builder = this,
            textId = layout.discountLabelId(),
            value = ReceiptPrinter.padLine(
                closureData.discountCounter.toString(),
                ReceiptPrinter.formatAmount(closureData.discountTotal),
            )
        )

        repository.writeText(
            builder = this,
            textId = layout.returnLabelId(),
            value = ReceiptPrinter.padLine(
                closureData.returnCounter.toString(),
                ReceiptPrinter.formatAmount(closureData.returnTotal),
            )
        )

        // The sale-document and simplified-invoice rows are added only when withExtendedTotals is
        // true; otherwise the totals block ends with returns.
        if (withExtendedTotals) {
            repository.writeText(
                builder = this,
                textId = layout.saleDocumentsLabelId(),
                value = ReceiptPrinter.padLine(
                    closureData.saleDocumentsCount.toString(),
                    ReceiptPrinter.formatAmount(closureData.saleDocumentsTotal),
                )
            )

            repository.writeText(
                builder = this,
                textId = layout.simplifiedInvoiceLabelId(),
                value = ReceiptPrinter.padLine(
                    closureData.simplifiedInvoiceCount.toString(),
                    ReceiptPrinter.formatAmount(closureData.simplifiedInvoiceTotal),
                )
            )
        }

        addNewLine()
        repository.writeTitle(
            builder = this,
            layout = layout,
            closureData = closureData,
        )

        addNewLine()
        repository.writeAmounts(
            builder = this,
            layout = layout,
            closureData = closureData,
        )

        addNewLine()

        repository.writeHeading(
            builder = this,
            textId = layout.paymentsHeadingId(),
        )

        // Cash and card rows are written even when zero; formatAmountFor takes the amount for the
        // given PaymentMethod from closureData.
        repository.writeText(
            builder = this,
            textId = layout.cashLabelId(),
            value = ReceiptPrinter.formatAmountFor(
                data = closureData,
                paymentMethod = PaymentMethod.CASH,
            ),
        )

        repository.writeText(
            builder = this,
            textId = layout.cardLabelId(),
            value = ReceiptPrinter.formatAmountFor(
                data = closureData,
                paymentMethod = PaymentMethod.CARD,
            ),
        )

        // Offline card and QR rows are skipped when their totals match 0.0 under
        // NumberUtils.approxEquals rather than exact equality.
        if (!NumberUtils.approxEquals(closureData.cardOfflineTotal, .0)) {
            repository.writeText(
                builder = this,
                textId = layout.cardOfflineLabelId(),
                value = ReceiptPrinter.formatAmountFor(
                    data = closureData,
                    paymentMethod = PaymentMethod.CARD_OFFLINE,
                ),
            )
        }

        if (!NumberUtils.approxEquals(closureData.qrPaymentsTotal, .0)) {
            repository.writeText(
                builder = this,
                textId = layout.qrLabelId(),
                value = ReceiptPrinter.formatAmountFor(
                    data = closureData,
                    paymentMethod = PaymentMethod.QR_PAYMENT,
                ),
            )
        }

        // The voucher row is built from PaymentMethod.CHEQUE and, unlike offline card and QR, is
        // written even when zero.
        repository.writeText(
            builder = this,
            textId = layout.voucherLabelId(),
            value = ReceiptPrinter.formatAmountFor(
                data = closureData,
                paymentMethod = PaymentMethod.CHEQUE,
            ),
        )
    }
}
