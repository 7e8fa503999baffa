/*
 * Models one fiscal document and turns it into the ordered array of native protocol command
 * strings sent to the printer. Document.toCommands writes the header, customer data and each
 * Item's own command block, then the total, payments, footer and a closing command. Optional
 * values are added as null and removed in one final filter, so they drop out without disturbing
 * the order. The total and all item, discount and payment amounts pass through PriceUtils.format;
 * other values are appended to their command prefix as given.
 */
package app.fiscal.model

import price.PriceUtils
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolPrinterType

/**
 * Only uuid, type, payments, totalAmount and openDrawer have no default, so a minimal document
 * needs just these five.
 */
data class Document(
    val uuid: String,
    val type: NativeProtocolCommand.FtOpen.Type,
    val printerType: NativeProtocolPrinterType? = null,
    val items: List<Item> = listOf(),
    val payments: List<Payment>,
    val totalAmount: String,
    val implementationSoftwareId: Int? = null,
    val pairingPid: String? = null,
    val reference: String? = null,
    val reason: String? = null,
    val linesAfterHead: List<String> = listOf(),
    val linesBeforeTotal: List<String> = listOf(),
    val linesAfterPayments: List<String> = listOf(),
    val paragonNumber: String? = null,
    val paragonDatetime: String? = null,
    val cancellationReasonCode: String? = null,
    val originalDocumentNumber: String? = null,
    val originalDocumentDate: String? = null,
    val customer: Customer? = null,
    val openDrawer: Boolean,
    val footerLines: List<String> = listOf(),
    val documentDic: String? = null,
) {

    /** Builds the native protocol command lines for this document; absent optional values are skipped. */
    fun toCommands(): Array<String> {
        // The list accepts nulls so each optional command can be added in its fixed position
        // unconditionally; list order is the order sent.
        val commandList = mutableListOf<String?>()
        // When requested, the drawer signal comes first, before even the UID.
        if (openDrawer) {
            commandList.add(NativeProtocolCommand.FtSignal.Code0x02.command)
        }
        commandList.add(NativeProtocolCommand.FtUid.command + uuid)
        documentDic?.let {
            commandList.add(NativeProtocolCommand.FtDocDic.command + it)
        }
        // Adding the let result directly puts null into the list when reference is absent; the
        // same happens for reason, implementationSoftwareId and pairingPid.
        commandList.add(reference?.let {
            NativeProtocolCommand.FtRefNr.command + it
        })
        commandList.add(reason?.let {
            NativeProtocolCommand.FtReason.command + it
        })
        commandList.add(implementationSoftwareId?.let { NativeProtocolCommand.FsImpSwId.command + it })
        commandList.add(pairingPid?.let {
            NativeProtocolCommand.FsPairPid.command + it
        })
        // The type code is sent as an integer; every command added before this one precedes the
        // document open.
        commandList.add(NativeProtocolCommand.FtOpen.command + type.value.toInt())
        // When a customer is set, the six address commands are always emitted, even for empty
        // strings; only the tax number is optional.
        customer?.let {
            commandList.add(NativeProtocolCommand.FtCust.Name.command + it.name)
            commandList.add(NativeProtocolCommand.FtCust.StreetName.command + it.street)
            commandList.add(NativeProtocolCommand.FtCust.StreetType.command + it.streetType)
            commandList.add(NativeProtocolCommand.FtCust.HouseNumber.command + it.houseNumber)
            commandList.add(NativeProtocolCommand.FtCust.City.command + it.city)
            commandList.add(NativeProtocolCommand.FtCust.Zip.command + it.zip)
            it.taxNumber?.let { taxNumber ->
                commandList.add(NativeProtocolCommand.FtCust.TaxNumber.command + taxNumber)
            }
        }

        // The cancellation reason code is sent under the document-type command prefix.
        cancellationReasonCode?.let {
            commandList.add(NativeProtocolCommand.FtDocType.command + it)
        }

        originalDocumentNumber?.let {
            commandList.add(NativeProtocolCommand.FtDocOrigNr.command + it)
        }

        originalDocumentDate?.let {
            commandList.add(NativeProtocolCommand.FtDocOrigDate.command + it)
        }

        commandList.add(
            printerType?.let {
                NativeProtocolCommand.FtPrinterType.command + it.id
            })
        // Each linesAfterHead entry becomes one free-text command in list order; an empty list
        // adds nothing.
        commandList.addAll(linesAfterHead.map { NativeProtocolCommand.FText.command + it })

        paragonNumber?.let {
            commandList.add(NativeProtocolCommand.FtDaldenorDocNr.command + it)
        }

        paragonDatetime?.let {
            commandList.add(NativeProtocolCommand.FtDaldenorDocDt.command + it)
        }
        // Each item contributes one contiguous, already null-free block, in item order.
        items.forEach { item ->
            commandList.addAll(item.toCommands())
        }
        commandList.addAll(linesBeforeTotal.map { NativeProtocolCommand.FText.command + it })
        commandList.add(NativeProtocolCommand.FTotal.command + PriceUtils.format(totalAmount))
        // Each payment yields a group in fixed order: text, index, optional digital type, optional
        // rounding, optional money-back, amount and optional variable symbol.
        payments.forEach { payment ->
            val paymentText = NativeProtocolCommand.FPay.Text.command + payment.text
            val paymentIndex = NativeProtocolCommand.FPay.Index.command + payment.index
            // Only index 2 gets the extra digital payment type "2"; for example, index 2 produces
            // seven entries before filtering with no rounding, money-back or symbol, then five
            // after, while index 1 produces four.
            val digitalPaymentType = if (payment.index.toInt() == 2) {
                NativeProtocolCommand.FPay.DigitalPaymentType.command + "2"
            } else {
                null
            }
            val paymentRounding = payment.rounding?.let {
                NativeProtocolCommand.FPay.Rounding.command + it
            }
            // The money-back flag is sent as "1" when true and omitted entirely when false.
            val paymentMoneyBack = if (payment.moneyBack) {
                NativeProtocolCommand.FPay.MoneyBack.command + "1"
            } else {
                null
            }
            val paymentAmount = NativeProtocolCommand.FPay.Amount.command + PriceUtils.format(payment.amount)
            val paymentVariableSymbol = payment.variableSymbol?.let {
                NativeProtocolCommand.FPay.VariableSymbol.command + it
            }
            commandList.addAll(
                listOf(
                    paymentText,
                    paymentIndex,
                    digitalPaymentType,
                    paymentRounding,
                    paymentMoneyBack,
                    paymentAmount,
                    paymentVariableSymbol
                )
            )
        }

        // The end marker follows the last payment group; with no payments, no payment commands
        // appear at all.
        if (payments.isNotEmpty()) {
            commandList.add(NativeProtocolCommand.FPay.End.command)
        }

        commandList.addAll(linesAfterPayments.map { NativeProtocolCommand.FText.command + it })

        if (footerLines.isNotEmpty()) {
            // Footer lines are numbered from 1, so two lines become FtFooter(1, first) and
            // FtFooter(2, second).
            footerLines.forEachIndexed { index, text ->
                commandList.add(NativeProtocolCommand.FtFooter(index + 1, text).command)
            }
        }
        // The close command is always the last entry.
        commandList.add(NativeProtocolCommand.FtClose.command)

        return commandList.filterNotNull().toTypedArray()
    }

    /**
     * Address fields are plain strings copied verbatim into the customer commands.
     */
    data class Customer(
        val name: String,
        val street: String,
        val streetType: String,
        val houseNumber: String,
        val city: String,
        val zip: String,
        val taxNumber: String? = null
    )

    /**
     * Describes one sale line; amounts and prices are strings that are formatted only when
     * commands are built.
     */
    data class Item(
        val quantity: String?,
        val amount: String,
        val unitPrice: String,
        val vatIndex: Int,
        val type: String?,
        val unit: String,
        val text: String,
        val plu: String?,
        val isNetto: Boolean?,
        val reference: String?,
        val discounts: List<Discount>,
        val serialNumber: String?,
        val serialNumberDescription: String?,
        val articleText1: String?,
        val notes: List<String>,
        val returnablePackageSale: Boolean
    ) {
        /**
         * Shorthand for a plain item: VAT index 5 unless given, no discounts, notes, PLU, reference
         * or serial number, and not a returnable package sale.
         */
        constructor(
            quantity: String? = null, amount: String, unitPrice: String, type: String? = null, unit: String = "",
            text: String, vatIndex: Int = 5
        ) : this(
            quantity,
            amount,
            unitPrice,
            vatIndex,
            type,
            unit,
            text,
            null,
            null,
            null,
            listOf(),
            null,
            null,
            null,
            listOf(),
            false
        )

        /**
         * Builds this item's commands in a fixed order: amount, unit price, optional type, netto
         * flag, PLU and reference, then text, quantity, unit, VAT index, extra texts, discounts
         * and notes. Nulls are dropped before returning.
         */
        fun toCommands(): List<String> {
            val commandList = mutableListOf<String?>()
            commandList.add(
                NativeProtocolCommand.FItem.Amount.command + PriceUtils.format(amount)
            )
            commandList.add(
                NativeProtocolCommand.FItem.UnitPrice.command + PriceUtils.format(unitPrice)
            )
            commandList.add(type?.let {
                NativeProtocolCommand.FItem.Type.command + it
            })
            // A netto flag of true sends 1 and false sends 0; null sends nothing.
            commandList.add(isNetto?.let { NativeProtocolCommand.FItem.Netto.command + (if (it) 1 else 0) })
            commandList.add(
                plu?.let {
                    NativeProtocolCommand.FItem.Plu.command + it
                }
            )
            commandList.add(
                reference?.let {
                    NativeProtocolCommand.FItem.Reference.command + it
                }
            )
            // Text, unit and VAT index are always sent; unit is sent even when it is the empty
            // default of the shorthand constructor.
            commandList.add(NativeProtocolCommand.FItem.Text.command + text)
            commandList.add(quantity?.let {
                NativeProtocolCommand.FItem.Quantity.command + it
            })
            commandList.add(NativeProtocolCommand.FItem.Unit.command + unit)
            commandList.add(NativeProtocolCommand.FItem.VatIndex.command + vatIndex)
            // articleText1 and serialNumberDescription are sent as generic free-text lines around
            // the serial number, so their position is their only link to it.
            commandList.add(articleText1?.let {
                NativeProtocolCommand.FText.command + it
            })
            commandList.add(serialNumber?.let {
                NativeProtocolCommand.FItem.SerialNumber.command + it
            })
            commandList.add(
                serialNumberDescription?.let {
                    NativeProtocolCommand.FText.command + it
                }
            )
            // The returnable package sale command carries no value; it is sent alone when the flag
            // is true.
            commandList.add(if (returnablePackageSale) NativeProtocolCommand.FItem.ReturnablePackageSale.command else null)
            // Each discount adds three commands (amount, text and VAT index) after the item's own
            // fields.
            discounts.forEach {
                commandList.add(
                    NativeProtocolCommand.FIDis.Amount.command + PriceUtils.format(it.amount)
                )
                commandList.add(NativeProtocolCommand.FIDis.Text.command + it.text)
                commandList.add(NativeProtocolCommand.FIDis.VatIndex.command + it.vatIndex)
            }

            // Notes come last in the item block, as free-text lines.
            commandList.addAll(notes.map { NativeProtocolCommand.FText.command + it })

            return commandList.filterNotNull()
        }

        /**
         * Belongs to one item; its amount is formatted the same way as item prices.
         */
        data class Discount(
            val text: String,
            val amount: String,
            val vatIndex: Int,
        )
    }

    /**
     * The index is compared after toInt when choosing the digital payment type; moneyBack defaults
     * to false and the other optional fields to absent.
     */
    data class Payment(
        val index: Short,
        val amount: String,
        val text: String,
        val moneyBack: Boolean = false,
        val variableSymbol: String? = null,
        val rounding: String? = null,
    )
}
