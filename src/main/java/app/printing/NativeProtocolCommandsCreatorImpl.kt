/*
 * Builds a printer `Document` from a bill, its items, its payments and caller-supplied footer
 * text. `createDocument` reads the business country from an eagerly started `StateFlow` and
 * derives signed totals, negated for invoice cancellations. It turns items into lines through the
 * `createItemLines` extension and then collects the text blocks printed before the total, after
 * the payments and in the footer. Rounding is printed in one of two places, chosen by a country
 * feature flag: as an extra item line, or as rounding on the last cash payment. `formatAmount` is
 * a standalone helper that appends the country's currency code to a formatted number.
 */
package app.printing

import app.R
import app.bill.Bill
import app.bill.BillItem
import app.bill.BillPayment
import app.bill.BillType
import app.bill.BillItem.BillItemDiscount.BillItemDiscountTarget as ItemTarget
import app.bill.isInvoiceOrCancellation
import app.bills.rounding.RoundingAdjustment
import app.bills.usecase.IsBillFiscalizedUseCase
import app.zendania.CountryConfigMapper
import app.currency.MonetaryFormatter
import app.discount.Discount
import app.fiscal.model.Document
import app.flow.NumberUtils
import app.flow.TimeUtils
import app.format.FormatDoubleUseCase
import identity.CurrentUserProvider
import identity.PidProvider
import payment2.PaymentType.PaymentMethod
import price.PriceUtils
import app.provider.articles.Country
import app.provider.articles.featuresOf
import ui.resources.StringResources
import app.rounding2.Rounder
import app.user.User
import app.util.ProjectConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.stateIn
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand
import ui.resources.StringResource

/**
 * @see NativeProtocolCommand
 */
class NativeProtocolCommandsCreatorImpl(
    val resources: StringResources,
    priceUtils: PriceUtils,
    val pidProvider: PidProvider,
    mainCoroutineScope: CoroutineScope,
    countryConfigMapper: CountryConfigMapper,
    private val totalCalculator: RoundingAdjustment,
    private val repository: IsBillFiscalizedUseCase,
    val projectConfig: ProjectConfig,
    val uuidProvider: CurrentUserProvider,
    private val roundingProvider: Rounder
) {
    /**
     * Collection starts at construction in the main scope, and the value stays `null` until the
     * mapper emits. The `catch` swallows upstream errors, so after a failure the value stays at
     * whatever was last emitted, or `null`.
     */
    val country: StateFlow<Country?> = countryConfigMapper.toSettings()
        .catch { }
        .stateIn<Country?>(mainCoroutineScope, SharingStarted.Eagerly, null)

    /**
     * Takes a message supplier and prints the result to standard output. Because it takes a
     * supplier, the string is only built inside this lambda.
     */
    private val eventFlow by lazy<(() -> String) -> Unit> {
        { message -> println(message()) }
    }

    /**
     * Reads only the current snapshot of `country`, so callers must wait until it has loaded.
     * `payments` must not be empty, because the document type is taken from `payments.first()`.
     */
    suspend fun createDocument(
        bill: Bill,
        user: User?,
        items: List<BillItem>,
        payments: List<BillPayment>,
        footers: List<String>,
        showVat: Boolean,
        isCopy: Boolean
    ): Document {
        // Throws `IllegalStateException` if the country flow has not yet produced a value.
        val country = this.country.value ?: error("Business country not selected")
        // Invoice cancellations are printed with negated amounts
        val sign = if (bill.type == BillType.InvoiceCancellation) -1 else 1
        // For a cancellation with `totalSumIncDisc` 12.5, this passes -12.5 to `remainderFor`. The
        // result is reused as the invoice line amount and as `totalAmount`.
        val totalDocument = roundingProvider.remainderFor(bill.totalSumIncDisc * sign)
        // A missing bill rounding counts as 0.0. This value decides whether a rounding item or a
        // cash-payment rounding is added at all.
        val totalDocumentWithDiscount = roundingProvider.remainderFor(sign * (bill.rounding ?: 0.0))

        // Two passes: first the per-item lines are built (and possibly replaced), then a rounding
        // line may be appended.
        val itemLines = items
            .createItemLines(country, showVat)
            .toMutableList()
            .let { list ->
                if (bill.type.isInvoiceOrCancellation()) {
                    // Invoices and invoice cancellations drop every per-item line. They print one
                    // line whose amount and unit price are both the signed document total, under
                    // VAT index 0.
                    list.clear()
                    val totalSumInclDisc = totalDocument.toString()
                    val unitPriceInclVat = totalDocument.toString()
                    val name = when (bill.type) {
                        BillType.Invoice -> resources[R.string.invoice_name]
                        BillType.InvoiceCancellation -> resources[R.string.invoice_cancellation_name]
                        else -> ""
                    }
                    list.add(
                        Document.Item(
                            amount = totalSumInclDisc,
                            unitPrice = unitPriceInclVat,
                            vatIndex = 0,
                            text = name
                        )
                    )
                }

                list
            }.toMutableList().let { list ->
                if (totalDocumentWithDiscount != 0.0 && !country.featuresOf().isRoundingAdjustmentApplied) {
                    // Runs only when the country does not apply rounding on payments. The rounding
                    // then becomes a quantity-1 item of type "K" carrying the signed bill
                    // rounding. The payment branch further down covers the opposite flag, so at
                    // most one of the two is used.
                    val totalSumInclDisc = totalDocumentWithDiscount.toString()
                    val unitPriceInclVat = totalDocumentWithDiscount.toString()
                    val name = resources[R.string.rounding_adjustment]
                    list.add(
                        Document.Item(
                            quantity = "1",
                            amount = totalSumInclDisc,
                            unitPrice = unitPriceInclVat,
                            vatIndex = 0,
                            type = "K",
                            unit = "x",
                            text = name
                        )
                    )
                }

                list
            }

        // The bill reference goes into the footer only for invoice-type bills. It is also always
        // passed as `Document.reference`.
        val footerLines = buildList<String> {
            if (bill.type.isInvoiceOrCancellation()) {
                val reference = bill.reference
                if (reference != null) {
                    add(reference)
                }
            }
        }

        // Order of the after-payment lines: caller footers, then the paragon line if the paragon
        // has a timestamp, then the parked-bill message.
        val lines = buildList<String> {
            this += footers
            val paragonData = bill.paragonData
            if (paragonData != null) {
                val paragonDateTimeUtc = paragonData.paragonDatetime
                if (paragonDateTimeUtc != null) {
                    val formattedDate = with(TimeUtils) { paragonDateTimeUtc.formatInstantDateTime() }
                    this += resources.resolve(
                        StringResource(resId = R.string.paragon_document_number, args = arrayOf<Any>(formattedDate))
                    )
                }
            }
            // Only days, hours and minutes of the elapsed time are used. For example, 1 day, 0
            // hours and 5 minutes joins the day string and the minute string with no separator. If
            // all three are zero, the `delta_soon` text is used instead.
            if (bill.parkedData != null) {
                val elapsed = with(TimeUtils) { bill.createdAtUtc.elapsedSince() }
                val days = elapsed.days
                val hours = elapsed.hours
                val minutes = elapsed.minutes
                val deltaString = if (minutes == 0 && hours == 0 && days == 0) {
                    resources[R.string.delta_soon]
                } else {
                    val daysString = days
                        .takeIf { it > 0 }
                        ?.let { resources.resolve(StringResource(resId = R.string.day, args = arrayOf<Any>(it))) }
                    val hoursString = hours
                        .takeIf { it > 0 }
                        ?.let { resources.resolve(StringResource(resId = R.string.hour, args = arrayOf<Any>(it))) }
                    val minutesString = minutes
                        .takeIf { it > 0 }
                        ?.let { resources.resolve(StringResource(resId = R.string.minute, args = arrayOf<Any>(it))) }
                    listOfNotNull(daysString, hoursString, minutesString).joinToString(separator = "")
                }
                val message = resources.resolve(
                    StringResource(resId = R.string.parked_details_message, args = arrayOf<Any>(deltaString))
                )
                this += message
            }
        }

        // The user name is printed only when the country feature allows it and a user was given.
        // Otherwise it stays `null` and the "user" line at the end is skipped.
        val userName = if (country.featuresOf().isUserNamePrinted && user != null) user.name else null
        eventFlow { "userName=$userName, country=$country, user=$user" }

        // True only for an already fiscalized `SaleReturn` or `SaleCancellation`. This flag gates
        // the customer block and the three cancellation fields below.
        val isFiscalized = repository.isFiscalized(bill.id)
        val isFiscalizedAndAllowed = isFiscalized && bill.type.let {
            it == BillType.SaleReturn || it == BillType.SaleCancellation
        }
        val iszFlowInvoiceOrNull = bill.type.let { it == BillType.SimplifiedInvoice }

        // Customer data is attached for those returns and cancellations and for simplified
        // invoices. An empty tax number is sent as `null` rather than as an empty string.
        val customer = bill.customerData.takeIf {
            isFiscalizedAndAllowed || iszFlowInvoiceOrNull
        }?.let { customerData ->
            Document.Customer(
                name = customerData.name,
                street = customerData.address.street,
                streetType = customerData.address.streetType,
                city = customerData.address.city,
                houseNumber = customerData.address.houseNumber,
                zip = customerData.address.zip,
                taxNumber = customerData.taxNumber?.takeUnless { it.isEmpty() }
            )
        }
        // The first payment's `nonTaxable` flag overrides the bill type and forces a non-fiscal
        // document. Otherwise the `when` maps every `BillType`, with `SimplifiedInvoice` sharing
        // `FISCAL_INVOICE` with `Invoice`.
        return Document(
            uuid = bill.uuid,
            type = if (payments.first().paymentTypeInfo.nonTaxable) {
                NativeProtocolCommand.FtOpen.Type.NON_FISCAL_DOCUMENT
            } else {
                when (bill.type) {
                    BillType.Sale -> NativeProtocolCommand.FtOpen.Type.FISCAL_SALE
                    BillType.SaleReturn, BillType.SaleCancellation -> NativeProtocolCommand.FtOpen.Type.FISCAL_RETURN
                    BillType.Deposit -> NativeProtocolCommand.FtOpen.Type.NON_FISCAL_CASH_IN
                    BillType.Withdraw -> NativeProtocolCommand.FtOpen.Type.NON_FISCAL_CASH_OUT
                    BillType.NonTax -> NativeProtocolCommand.FtOpen.Type.NON_FISCAL_DOCUMENT
                    BillType.Invoice -> NativeProtocolCommand.FtOpen.Type.FISCAL_INVOICE
                    BillType.InvoiceCancellation -> NativeProtocolCommand.FtOpen.Type.FISCAL_INVOICE_CANCELLATION
                    BillType.SimplifiedInvoice -> NativeProtocolCommand.FtOpen.Type.FISCAL_INVOICE
                }
            },
            items = itemLines,
            payments = payments.map { payment ->
                Document.Payment(
                    index = payment.paymentTypeInfo.type.id.toShort(),
                    text = payment.paymentTypeInfo.name.orEmpty(),
                    amount = roundingProvider.remainderFor(sign * payment.total).toString()
                )
            }.toMutableList()
                .let { list ->
                    if (totalDocumentWithDiscount != 0.0 && country.featuresOf().isRoundingAdjustmentApplied) {
                        // With payment-side rounding enabled, the signed bill rounding is attached
                        // to the last cash payment only. If there is no cash payment, this
                        // rounding appears neither here nor as an item.
                        val lastCashIndex =
                            list.indexOfLast { it.index == PaymentMethod.CASH.id.toShort() }
                        if (lastCashIndex != -1) {
                            val cash = list[lastCashIndex]
                            list[lastCashIndex] = cash.copy(rounding = totalDocumentWithDiscount.toString())
                        }
                    }

                    // The adjustment is computed from the unsigned total plus bill rounding and
                    // the raw payments. The sign is applied only afterwards, when a non-zero
                    // result is appended as a money-back payment under index 1.
                    val remainder = totalCalculator.computeAdjustment(bill.totalSumIncDisc + (bill.rounding ?: 0.0), payments)
                    if (remainder != 0.0) {
                        list += Document.Payment(
                            index = 1,
                            text = resources[R.string.rounding],
                            amount = roundingProvider.remainderFor(remainder * sign).toString(),
                            moneyBack = true
                        )
                    }

                    list
                },
            totalAmount = totalDocument.toString(),
            implementationSoftwareId = projectConfig.implementationSoftwareId?.toInt(),
            pairingPid = pidProvider.pid(),
            reference = bill.reference,
            linesAfterHead = listOf(
                resources.resolve(
                    StringResource(resId = R.string.globuniqueid, args = arrayOf<Any>(bill.uuid))
                )
            ),
            footerLines = footerLines,
            linesAfterPayments = lines,
            paragonNumber = bill.paragonData?.paragonNumber,
            paragonDatetime = bill.paragonData?.paragonDatetime?.let {
                // Converted in the device's default time zone. The parts are concatenated as year,
                // month, day, hour and minute, with each part after the year passed through
                // `padTwo`, and with no separators.
                val dateTime = it.toLocalDateTime(TimeZone.currentSystemDefault())
                val dayOfMonth = dateTime.date.dayOfMonth
                val monthValue = dateTime.date.monthNumber
                val year = dateTime.date.year
                "$year${TimeUtils.padTwo(monthValue)}${TimeUtils.padTwo(dayOfMonth)}" +
                    "${TimeUtils.padTwo(dateTime.hour)}${TimeUtils.padTwo(dateTime.minute)}"
            },
            cancellationReasonCode = if (isFiscalizedAndAllowed) bill.cancellationReasonCode else null,
            originalDocumentNumber = if (isFiscalizedAndAllowed) bill.cancellationOriginalDocumentNumber else null,
            originalDocumentDate = if (isFiscalizedAndAllowed) bill.cancellationOriginalDocumentDate?.let {
                // Same conversion as the paragon date, but written as "year.month.day.
                // hour:minute". It is filled only for fiscalized returns or cancellations.
                val dateTime = it.toLocalDateTime(TimeZone.currentSystemDefault())
                val dayOfMonth = dateTime.date.dayOfMonth
                val monthValue = dateTime.date.monthNumber
                val year = dateTime.date.year
                "$year.${TimeUtils.padTwo(monthValue)}.${TimeUtils.padTwo(dayOfMonth)}. " +
                    "${TimeUtils.padTwo(dateTime.hour)}:${TimeUtils.padTwo(dateTime.minute)}"
            } else null,
            customer = customer,
            // A copy does not open the drawer again.
            openDrawer = !isCopy,
            linesBeforeTotal = buildList<String> {
                // Only the highest bill-scoped order number among the items is printed. If no item
                // has an order, the line is omitted.
                val ordersNumbers = items.mapNotNull { it.billOrder?.billScopedOrderNumber }
                val maxOrderNumber = ordersNumbers.maxOrNull()
                if (maxOrderNumber != null) {
                    this += "%W%H${resources[R.string.order_number]}: $maxOrderNumber"
                }
                val notes = bill.note
                if (notes != null) {
                    this += "%W%H${resources.resolve(StringResource(resId = R.string.note_fs, args = arrayOf<Any>(notes)))}"
                }
                // Any delivery-note payment adds a spacer, a signature underline and a signature
                // caption before the total.
                if (payments.any { it.paymentTypeInfo.type == PaymentMethod.DELIVERY_NOTE }) {
                    this += "%H "
                    this += "%W%N ______________"
                    this += "%W%N${resources[R.string.customer_signature]}"
                }
                if (!userName.isNullOrEmpty()) {
                    this += "%W%N${resources[R.string.user]}: $userName"
                }
            }
        )
    }

    /**
     * `isVatChangeable` receives `showVat` from `createDocument`; when it is false, every item
     * gets a `null` type code. The checks run in order: an intangible article with zero quantity
     * gets "VO" before the plain zero-quantity case gets "V", and everything else gets "K".
     */
    fun List<BillItem>.createItemLines(country: Country, isVatChangeable: Boolean): List<Document.Item> {
        return buildList {
            for (billItem in this@createItemLines) {
                val rawCode: String? = when {
                    !isVatChangeable -> null
                    billItem.articleType?.isIntangible == true && NumberUtils.isZero(billItem.quantity) -> "VO"
                    NumberUtils.isZero(billItem.quantity) -> "V"
                    else -> "K"
                }
                val hasBillItemDiscount = billItem.allDiscounts.isNotEmpty()
                val isNotZeroQuantity = !NumberUtils.isZero(billItem.quantity)
                val isDiscountableItem = hasBillItemDiscount && isNotZeroQuantity
                // A discounted item with non-zero quantity prints the undiscounted gross amount,
                // for example 2 × 3.5 = 7.0, and lists the discounts separately. Other items print
                // `totalSumInclDisc`.
                val totalSumInclDisc =
                    when {
                        isDiscountableItem -> FormatDoubleUseCase.formatDouble(billItem.unitPriceInclVat * billItem.quantity, false)
                        else -> FormatDoubleUseCase.formatDouble(billItem.totalSumInclDisc, false)
                    }
                // Articles flagged for it fall back to their lowercased name as code
                val code = billItem.plu
                    ?: if (billItem.articleType?.isNameUsedAsCode == true) billItem.name.lowercase() else null

                add(
                    Document.Item(
                        quantity = billItem.quantity.toString(),
                        amount = totalSumInclDisc,
                        unitPrice = FormatDoubleUseCase.formatDouble(billItem.unitPriceInclVat, false),
                        vatIndex = billItem.vatGroupIndex.value,
                        type = rawCode,
                        unit = billItem.measureUnit?.name.orEmpty(),
                        text = billItem.describe(),
                        reference = billItem.reference,
                        isNetto = billItem.isNetto,
                        plu = code,
                        discounts = if (NumberUtils.isZero(billItem.quantity)) {
                            // Zero-quantity items never carry discount lines. This matches the
                            // amount rule above, which also ignores discounts for them.
                            emptyList()
                        } else {
                            billItem.allDiscounts.map {
                                val target = when (it.target) {
                                    ItemTarget.ITEM -> resources[R.string.on_position]
                                    ItemTarget.BILL -> resources[R.string.on_bill]
                                }

                                // May be `null` when the country has no currency, and it is passed
                                // to the formatter as is.
                                val countryDelta = country.currency?.alphabeticCode
                                val value = when (val discount = it.discount) {
                                    is Discount.Percentage -> "${FormatDoubleUseCase.formatDouble(discount.percent, true)}%"
                                    is Discount.Valuable -> MonetaryFormatter.getMonetaryValueWithSymbol(
                                        discount.value,
                                        countryDelta
                                    )
                                }

                                // Commas in the formatted value become dots. The discount amount
                                // printed is the discount's own value, not a recomputed one.
                                Document.Item.Discount(
                                    text = "$target ${value.replace(",", ".")}",
                                    amount = it.value.toString(),
                                    vatIndex = billItem.vatGroupIndex.value
                                )
                            }
                        },
                        serialNumber = billItem.serialNumber,
                        serialNumberDescription = billItem.serialNumber?.let {
                            // Filled only when the item has a serial number; otherwise the
                            // description stays `null` along with it.
                            resources.resolve(
                                StringResource(resId = R.string.serial_numbber_fs, args = arrayOf<Any>(it))
                            )
                        },
                        articleText1 = billItem.articleText1,
                        notes = billItem.notes,
                        returnablePackageSale = billItem.articleType?.isIntangible == true && NumberUtils.isPositive(billItem.quantity)
                    )
                )
            }
        }
    }

    companion object {
        /**
         * Produces the formatted number, a space, then the currency code. With a `null` country or
         * currency, the result ends with the trailing space.
         */
        fun formatAmount(value: Double, country: Country?): String {
            val formatted = FormatDoubleUseCase.formatDouble(value, false)
            val code = country?.currency?.alphabeticCode
            return "$formatted ${code.orEmpty()}"
        }
    }
}
