/*
 * Turns closure data into lists of report lines for printing. The build methods hand a command
 * builder to commandsOf inside buildList, and that builder calls back into this printer's write
 * methods. Each write method adds rows to a TableBuilder, and label ids are resolved through
 * resources. Amounts go through the companion's formatAmount, so they print without a currency
 * symbol.
 */
package app.closure.printing

import app.closure.CashiersClosureData
import app.closure.ClosureData
import app.zendania.CountryConfigMapper
import app.currency.MonetaryFormatter
import app.closure.printing.ReceiptFormats.formatDate
import app.closure.printing.ReceiptFormats.formatTime
import app.closure.printing.ReceiptFormats.largeCentered
import app.closure.printing.ReceiptFormats.plain
import app.closure.printing.ReceiptFormats.plainRight
import app.datetime.DateTimeValue
import app.flow.TimeUtils.formatFullDateTime
import app.flow.approxEquals
import app.format.FormatDoubleUseCase
import app.layout.ReportLine
import app.layout.TextFormat
import app.provider.articles.featuresOf
import reports.ReportItem
import reports.ReportItemFactory
import ui.resources.StringResources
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
 * Builds receipt command lists for closure reports. The write helpers put rows into a
 * TableBuilder and resolve every label resource through this printer's resources.
 */
class ReceiptPrinter(
    val resources: StringResources,
    private val settings: CountryConfigMapper
) {

    suspend fun fetchReport(closureData: CashiersClosureData): List<ReportLine> {
        // first() suspends until the settings flow emits, then uses only that first value; later
        // changes in the settings do not affect this report.
        val country = settings.toSettings().first()
        // The country decides which ReportItem layout supplies the label ids used by the write
        // methods.
        val reportItem = ReportItemFactory.create(country)

        return buildList {
            commandsOf(ClosureTextCommandsBuilder(this@ReceiptPrinter, reportItem, closureData))
        }
    }

    /**
     * Identical to buildSecondarySections except for withHeader = false.
     */
    fun buildPrimarySections(closureData: ClosureData): List<ReportLine> {
        // withExtendedTotals follows the country's isExcluded sales feature.
        val salesFeatures = closureData.country.featuresOf()
        return buildList {
            commandsOf(
                ClosureSalesTextCommandsBuilder(
                    closureData = closureData,
                    withHeader = false,
                    repository = this@ReceiptPrinter,
                    withExtendedTotals = salesFeatures.isExcluded
                )
            )
        }
    }

    /**
     * Identical to buildPrimarySections except for withHeader = true.
     */
    fun buildSecondarySections(closureData: ClosureData): List<ReportLine> {
        val salesFeatures = closureData.country.featuresOf()
        return buildList {
            commandsOf(
                ClosureSalesTextCommandsBuilder(
                    closureData = closureData,
                    withHeader = true,
                    repository = this@ReceiptPrinter,
                    withExtendedTotals = salesFeatures.isExcluded
                )
            )
        }
    }

    fun writeTitle(builder: TableBuilder, layout: ReportItem, closureData: ClosureData) {
        // A heading line and a blank line come before the documents count, so the count always
        // sits under the title.
        writeHeading(builder, layout.title())
        builder.addNewLine()
        writeText(builder, layout.documentsCountLabel(), closureData.documentsCount.toString())
    }

    fun writeNameLine(builder: TableBuilder, layout: ReportItem, closureData: ClosureData) {
        // If the country has no currency, the line is the label followed by a trailing space and
        // nothing else.
        builder.addColumn(
            string = resources.string(layout.currencyLabel()) + " " + (closureData.country.currency?.alphabeticCode ?: ""),
            format = largeCentered
        )
        writeText(builder, layout.executionDateLabel(), closureData.executionDate.formatFullDateTime())
    }

    fun writeDateRange(builder: TableBuilder, layout: ReportItem, from: DateTimeValue, to: DateTimeValue) {
        writeLabel(builder, layout.periodLabel())

        val fromDate = formatDate(from)
        val toDate = formatDate(to)

        // Times are added only when both ends share a zone. With equal zones each side reads like
        // "dd.mm.yyyy hh:mm", and with different zones only the dates are printed.
        val (fromText, toText) = if (from.zone == to.zone) {
            fromDate + " " + formatTime(from) to toDate + " " + formatTime(to)
        } else {
            fromDate to toDate
        }

        writeText(builder, layout.fromLabel(), fromText)
        writeText(builder, layout.toLabel(), toText)
    }

    fun writeAmounts(builder: TableBuilder, layout: ReportItem, closureData: ClosureData) {
        writeHeading(builder, layout.amountsLabel())

        writeText(builder, layout.cashLabel(), formatAmount(closureData.cashTotal))
        writeText(builder, layout.cardLabel(), formatAmount(closureData.cardTotal))

        // External card, offline card and QR totals are hidden when approximately zero, while
        // cash, card, voucher, rounding, income, expense and invoice lines are always written.
        val cardExternal = closureData.cardExternalTotal
        if (!cardExternal.approxEquals(0.0)) {
            writeText(builder, layout.cardExternalLabel(), formatAmount(cardExternal))
        }

        val cardOffline = closureData.cardOfflineTotal
        if (!cardOffline.approxEquals(0.0)) {
            writeText(builder, layout.cardOfflineLabel(), formatAmount(cardOffline))
        }

        val qrPayments = closureData.qrPaymentsTotal
        if (!qrPayments.approxEquals(0.0)) {
            writeText(builder, layout.qrLabel(), formatAmount(qrPayments))
        }

        writeText(builder, layout.voucherLabel(), formatAmount(closureData.voucherTotal))
        writeText(builder, layout.roundingLabel(), formatAmount(closureData.roundingTotal))
        writeText(builder, layout.incomeLabel(), formatAmount(closureData.incomeTotal))
        // The expense is printed as its absolute value, so an expense total of -12.5 prints the
        // same as 12.5.
        writeText(builder, layout.expenseLabel(), formatAmount(abs(closureData.expenseTotal)))

        val tips = closureData.tipsTotal
        // Tips are printed only when strictly positive, so a negative tips total is hidden as well
        // as zero.
        if (tips > 0.0) {
            writeText(builder, layout.tipsLabel(), formatAmount(tips))
        }
        writeText(builder, layout.invoiceLabel(), formatAmount(closureData.invoiceTotal))
        writeText(builder, layout.invoiceCancellationLabel(), formatAmount(closureData.invoiceCancellationTotal))
    }

    fun writeTotals(builder: TableBuilder, layout: ReportItem, closureData: ClosureData) {
        writeText(builder, layout.negativeSalesLabel(), formatAmount(closureData.negativeSalesRevenueTotal))
        writeText(builder, layout.salesRevenueLabel(), formatAmount(closureData.salesRevenueTotal))
        // VAT amount and VAT base lines appear only for companies that pay VAT.
        if (closureData.isCompanyVatPayer) {
            writeText(builder, layout.vatLabel(), formatAmount(closureData.vatTotal))
            writeText(builder, layout.vatBaseLabel(), formatAmount(closureData.vatBaseTotal))
        }
    }

    fun writeDetails(builder: TableBuilder, layout: ReportItem, closureData: ClosureData) {
        if (closureData.isCompanyVatPayer) {
            // Groups with index 5 are printed last, without VAT details.
            val regular = closureData.vatGroupAndSummary.filterKeys {
                // The filter tests the key's value; the `== false` comparison keeps only groups
                // for which indicesMatch gives false.
                VatGroup.VatGroupIndex.indicesMatch(it.value, 5) == false
            }
            // Each regular group prints its rate and total through writeItem, then indented VAT
            // and VAT base lines.
            regular.forEach { entry ->
                val summary = entry.value
                writeItem(builder, layout, entry)
                writeText(
                    builder,
                    layout.vatDetailLabel(),
                    formatAmount(summary.vat),
                    indented = true
                )
                writeText(
                    builder,
                    layout.vatBaseLabel(),
                    formatAmount(summary.vatBase),
                    indented = true
                )
            }
            // Only the first index-5 group is written, and only through writeItem, so it shows a
            // rate and a total but no VAT lines.
            closureData.vatGroupAndSummary.entries.firstOrNull {
                VatGroup.VatGroupIndex.indicesMatch(it.key.value, 5)
            }?.let {
                writeItem(builder, layout, it)
            }
        } else {
            // Companies that do not pay VAT get one label line instead of a per-group breakdown.
            writeLabel(builder, layout.noVatLabel())
        }
    }

    fun writeItem(
        builder: TableBuilder,
        layout: ReportItem,
        vatGroup: Map.Entry<VatGroup.VatGroupIndex, ClosureData.VatGroupSummary>
    ) {
        val summary = vatGroup.value
        // The caption joins the rate label with the group's index label, and the rate is formatted
        // by formatDouble with " %" appended.
        writePair(
            builder,
            resources.string(layout.rateLabel()) + " " + VatGroup.VatGroupIndex.indexLabel(vatGroup.key.value),
            FormatDoubleUseCase.formatDouble(summary.rate, true).plus(" %")
        )

        writeText(
            builder,
            layout.totalLabel(),
            formatAmount(summary.total),
            indented = true
        )
    }


    fun writeLabel(builder: TableBuilder, textId: Int) {
        builder.addColumn(resources.string(textId), plain)
    }

    /**
     * The caption is given as a resource id and resolved here; both columns default to plain left
     * formatting without indent.
     */
    fun writeText(
        builder: TableBuilder,
        textId: Int,
        value: String,
        captionFormat: TextFormat = plain,
        numberFormat: TextFormat = plain,
        indented: Boolean = false

    ) {
        builder.addAlignedColumns(
            resources.string(textId),
            value,
            captionFormat,
            numberFormat,
            indented
        )
    }

    /**
     * Unlike writeText, the label is already a string and the value is right-aligned.
     */
    fun writePair(builder: TableBuilder, label: String, value: String) {
        builder.addAlignedColumns(
            label,
            value,
            plain,
            plainRight,
            false
        )
    }

    companion object {

        // Fills the gap with spaces so both texts together span 20 characters.
        fun padLine(first: String, second: String): String {
            // For "Cash" (4) and "12.50" (5) this adds 11 spaces. When the two texts together
            // reach 20 characters or more, max gives 0 spaces, so they are joined directly and the
            // result can be longer than 20.
            val spaces = " ".repeat(max(0, 20 - first.length - second.length))
            return first + spaces + second
        }

        /**
         * A payment method missing from the drawer map is printed as a zero amount.
         */
        fun formatAmountFor(data: ClosureData, paymentMethod: PaymentType.PaymentMethod): String =
            formatAmount(data.paymentTypeAndDrawerValue[paymentMethod] ?: 0.0)

        fun formatAmount(value: Double): String =
            MonetaryFormatter.formatData(value, currencySymbol = null).monetaryValue
    }

    fun writeHeading(builder: TableBuilder, textId: Int) {
        // Headings use the large, bold, centred format.
        builder.addColumn(resources.string(textId), largeCentered)
    }
}
