package app.closure.printing

import app.closure.CashiersClosureData
import app.closure.ClosureData
import app.zendania.CountryConfigMapper
import app.currency.MonetaryFormatter
import app.datetime.DateTimeValue
import app.flow.approxEquals
import app.flow.formatFullDateTime
import app.format.FormatDoubleUseCase
import app.layout.TextFormat
import app.provider.articles.featuresOf
import app.report.ReportItem
import app.report.createReportItem
import app.resources.StringResources
import app.table.TableBuilder
import app.table.addAlignedColumns
import app.table.addColumn
import app.table.addNewLine
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.flow.first
import payment2.PaymentType
import vat.VatGroup

/**
 * Builds receipt command lists for closure reports. The companion helpers write rows into a
 * TableBuilder and resolve every label resource through this printer's resources.
 */
class ReceiptPrinter(
    private val resources: StringResources,
    private val settings: CountryConfigMapper
) {

    /**
     * Only the first emitted country settings are used, and the call suspends until the flow emits
     * one. That country picks the ReportItem label set.
     */
    suspend fun fetchReport(closureData: CashiersClosureData): List<ItemCommands> {
        val country = settings.toSettings().first()
        val reportItem = createReportItem(country)

        return buildList {
            commandsOf(ClosureTextCommandsBuilder(reportItem, closureData, this@ReceiptPrinter))
        }
    }

    /**
     * Identical to buildSecondarySections except for isSecondary = false.
     */
    fun buildPrimarySections(closureData: ClosureData): List<ItemCommands> {
        val salesFeatures = featuresOf(closureData.country)
        return buildList {
            commandsOf(
                ClosureSalesTextCommandsBuilder(
                    closureData = closureData,
                    isSecondary = false,
                    printer = this@ReceiptPrinter,
                    isExcluded = salesFeatures.isExcluded
                )
            )
        }
    }

    /**
     * Identical to buildPrimarySections except for isSecondary = true.
     */
    fun buildSecondarySections(closureData: ClosureData): List<ItemCommands> {
        val salesFeatures = featuresOf(closureData.country)
        return buildList {
            commandsOf(
                ClosureSalesTextCommandsBuilder(
                    closureData = closureData,
                    isSecondary = true,
                    printer = this@ReceiptPrinter,
                    isExcluded = salesFeatures.isExcluded
                )
            )
        }
    }

    companion object {

        fun writeTitle(printer: ReceiptPrinter, builder: TableBuilder, item: ReportItem, closureData: ClosureData) {
            printer.writeHeading(builder, item.title())
            builder.addNewLine()
            writeText(printer, builder, item.documentsCountLabel(), closureData.documentsCount.toString())
        }

        /**
         * When the country has no currency, the code is empty and the label is printed followed by
         * a trailing space.
         */
        fun writeNameLine(printer: ReceiptPrinter, builder: TableBuilder, item: ReportItem, closureData: ClosureData) {
            builder.addColumn(
                text = printer.resources.string(item.currencyLabel()) + " " + (closureData.country.currency?.alphabeticCode ?: ""),
                format = largeCentered
            )
            writeText(printer, builder, item.executionDateLabel(), formatFullDateTime(closureData.executionDate))
        }

        fun writeDateRange(printer: ReceiptPrinter, builder: TableBuilder, item: ReportItem, from: DateTimeValue, to: DateTimeValue) {
            writeLabel(printer, builder, item.periodLabel())

            val fromDate = formatDate(from)
            val toDate = formatDate(to)

            // Times are printed only when both ends share a zone. Otherwise the times are dropped
            // and only the two dates appear.
            val (fromText, toText) = if (from.zone == to.zone) {
                fromDate + " " + formatTime(from) to toDate + " " + formatTime(to)
            } else {
                fromDate to toDate
            }

            writeText(printer, builder, item.fromLabel(), fromText)
            writeText(printer, builder, item.toLabel(), toText)
        }

        fun writeAmounts(printer: ReceiptPrinter, builder: TableBuilder, item: ReportItem, closureData: ClosureData) {
            printer.writeHeading(builder, item.amountsLabel())

            writeText(printer, builder, item.cashLabel(), formatAmount(closureData.cashTotal))
            writeText(printer, builder, item.cardLabel(), formatAmount(closureData.cardTotal))

            val cardExternal = closureData.cardExternalTotal
            // Card external, card offline and QR rows appear only when not approximately zero.
            // Cash, card, voucher and the rows after them always print, even at zero.
            if (!cardExternal.approxEquals(0.0)) {
                writeText(printer, builder, item.cardExternalLabel(), formatAmount(cardExternal))
            }

            val cardOffline = closureData.cardOfflineTotal
            if (!cardOffline.approxEquals(0.0)) {
                writeText(printer, builder, item.cardOfflineLabel(), formatAmount(cardOffline))
            }

            val qrPayments = closureData.qrPaymentsTotal
            if (!qrPayments.approxEquals(0.0)) {
                writeText(printer, builder, item.qrLabel(), formatAmount(qrPayments))
            }

            writeText(printer, builder, item.voucherLabel(), formatAmount(closureData.voucherTotal))
            writeText(printer, builder, item.roundingLabel(), formatAmount(closureData.roundingTotal))
            writeText(printer, builder, item.incomeLabel(), formatAmount(closureData.incomeTotal))
            // The expense total is printed as an absolute value, so a negative stored total shows
            // without a sign.
            writeText(printer, builder, item.expenseLabel(), formatAmount(abs(closureData.expenseTotal)))

            val tips = closureData.tipsTotal
            // Tips print only when strictly positive. A negative total is hidden as well, unlike
            // the approxEquals checks above.
            if (tips > 0.0) {
                writeText(printer, builder, item.tipsLabel(), formatAmount(tips))
            }
            writeText(printer, builder, item.invoiceLabel(), formatAmount(closureData.invoiceTotal))
            writeText(printer, builder, item.invoiceCancellationLabel(), formatAmount(closureData.invoiceCancellationTotal))
        }

        fun writeTotals(printer: ReceiptPrinter, builder: TableBuilder, item: ReportItem, closureData: ClosureData) {
            writeText(printer, builder, item.negativeSalesLabel(), formatAmount(closureData.negativeSalesRevenueTotal))
            writeText(printer, builder, item.salesRevenueLabel(), formatAmount(closureData.salesRevenueTotal))
            // VAT and VAT base totals are printed only for VAT payers.
            if (closureData.isCompanyVatPayer) {
                writeText(printer, builder, item.vatLabel(), formatAmount(closureData.vatTotal))
                writeText(printer, builder, item.vatBaseLabel(), formatAmount(closureData.vatBaseTotal))
            }
        }

        fun writeDetails(printer: ReceiptPrinter, builder: TableBuilder, item: ReportItem, closureData: ClosureData) {
            if (closureData.isCompanyVatPayer) {
                // Groups with index 5 are printed last, without VAT details.
                val regular = closureData.vatGroupAndSummary.filterKeys {
                    VatGroup.VatGroupIndex.indicesMatch(it.value, 5) == false
                }
                regular.forEach { entry ->
                    val summary = entry.value
                    printer.writeItem(builder, item, entry)
                    writeText(
                        printer,
                        builder,
                        item.vatDetailLabel(),
                        formatAmount(summary.vat),
                        indented = true
                    )
                    writeText(
                        printer,
                        builder,
                        item.vatBaseLabel(),
                        formatAmount(summary.vatBase),
                        indented = true
                    )
                }
                // If several keys match index 5, only the first in map iteration order is printed.
                // If none match, nothing is printed. It gets the rate and total lines but no VAT
                // lines.
                closureData.vatGroupAndSummary.entries.firstOrNull {
                    VatGroup.VatGroupIndex.indicesMatch(it.key.value, 5)
                }?.let {
                    printer.writeItem(builder, item, it)
                }
            } else {
                writeLabel(printer, builder, item.noVatLabel())
            }
        }

        /**
         * Writes the rate line as the label plus the index label, with the rate followed by " %"
         * right-aligned. It then writes the indented total.
         */
        fun ReceiptPrinter.writeItem(
            builder: TableBuilder,
            item: ReportItem,
            vatGroup: Map.Entry<VatGroup.VatGroupIndex, ClosureData.VatGroupSummary>
        ) {
            val summary = vatGroup.value
            writePair(
                this,
                builder,
                resources.string(item.rateLabel()) + " " + VatGroup.VatGroupIndex.indexLabel(vatGroup.key.value),
                FormatDoubleUseCase.formatDouble(summary.rate, true).plus(" %")
            )

            writeText(
                this,
                builder,
                item.totalLabel(),
                formatAmount(summary.total),
                indented = true
            )
        }

        // Fills the gap with spaces so both texts together span 20 characters.
        fun padLine(first: String, second: String): String {
            // Example: "Total" (5) and "12.50" (5) get 10 spaces. If both together exceed 20, no
            // space is added and the line runs past 20.
            val spaces = " ".repeat(max(0, 20 - first.length - second.length))
            return first + spaces + second
        }

        /**
         * A payment method missing from the map prints as a zero amount.
         */
        fun formatAmountFor(closureData: ClosureData, method: PaymentType.PaymentMethod): String =
            formatAmount(closureData.paymentTypeAndDrawerValue[method] ?: 0.0)

        fun formatAmount(value: Double): String =
            MonetaryFormatter.formatData(value, moneySymbolProvider = null).text

        private fun writeLabel(printer: ReceiptPrinter, builder: TableBuilder, labelResource: Int) {
            builder.addColumn(printer.resources.string(labelResource), plain)
        }

        private fun writeText(
            printer: ReceiptPrinter,
            builder: TableBuilder,
            labelResource: Int,
            value: String,
            labelFormat: TextFormat = plain,
            valueFormat: TextFormat = plain,
            indented: Boolean = false

        ) {
            builder.addAlignedColumns(
                printer.resources.string(labelResource),
                value,
                labelFormat,
                valueFormat,
                indented
            )
        }

        /**
         * Takes an already resolved label, right-aligns the value, and is never indented.
         */
        private fun writePair(printer: ReceiptPrinter, builder: TableBuilder, label: String, value: String) {
            builder.addAlignedColumns(
                label,
                value,
                plain,
                plainRight,
                false
            )
        }
    }

    /**
     * Headings are resolved from a resource and printed large, bold and centred.
     */
    fun writeHeading(builder: TableBuilder, labelResource: Int) {
        builder.addColumn(resources.string(labelResource), largeCentered)
    }
}
