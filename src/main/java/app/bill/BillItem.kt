/*
 * Models one line of a bill as an immutable record: the article it sells, its VAT group, quantity
 * and unit price, totals before and after discount, cancellation and print settings. Three values
 * are derived from the stored fields: a display quantity, a short description and the sum of the
 * applied discounts. Nested types give the line its typed id, record each applied discount with
 * its amount and origin, and hold kitchen or printer routing.
 */
package app.bill

import app.printer2.Printer.PrinterId
import app.provider.articles.Article.ArticleId
import app.provider.articles.ArticleType
import app.provider.articles.MeasureUnit
import app.discount.Discount
import app.format.formatDecimal
import app.text.TextBlock.TextBlockId
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vat.VatGroup.VatGroupIndex
import kotlin.math.abs

data class BillItem(
    val id: BillItemId,
    val name: String,
    val shortName: String,
    val billId: Bill.BillId,
    val vatGroupIndex: VatGroupIndex,
    val vatGroupRate: Double,
    val isVatGroupSecondaryPresent : Boolean,
    val measureUnit: MeasureUnit?,
    val articleId: ArticleId?,

    val createdAtUtc: Instant = Clock.System.now(),
    val articleType: ArticleType? = null,
    val isNetto: Boolean = false,
    val quantity: Double,
    val discount: Discount? = null,
    val unitPriceInclVat: Double,
    val totalSum: Double,
    val totalSumInclDisc: Double = 0.0,

    val reference: String? = null,
    val plu: String?,
    val ean: String? = null,
    val characteristic1: String? = null,
    val characteristic2: String? = null,

    val cancelledQuantity: Double,
    val parentId: BillItemId? = null,
    val billOrder: BillOrder?,
    val printOrder: PrintOrder = PrintOrder(),
    val articleText1: String? = null,
    val serialNumber: String? = null,

    val maxSaleQuantity: Double?,

    val allDiscounts: List<BillItemDiscount>,
    val processedTotalSumInclDisc: Double?,
    val notes: List<String>,
) {
    // Absolute quantity with at least two decimals, up to the measure unit's precision
    val formattedQuantity: String = formatDecimal(abs(quantity), 2, measureUnit?.decimalPlaces, null)
    /**
     * Joins the name with only the characteristics that are non-null, separated by a comma and
     * space; for example, name "Shirt", characteristic1 null and characteristic2 "XL" give "Shirt,
     * XL".
     */
    fun describe(): String = listOfNotNull(name, characteristic1, characteristic2)
            .joinToString(", ")

    /**
     * Recomputed on every read. It is null when no discounts were applied. Otherwise it wraps the
     * sum of every entry's value, whether the entry targets the item or the bill; for example,
     * values 1.5 and 2.0 give Valuable(3.5).
     */
    val sumDiscounts: Discount.Valuable?
        get() = allDiscounts.takeIf {
            it.isNotEmpty()
        }?.let {
            Discount.Valuable(
                value = it.sumOf(BillItemDiscount::value)
            )
        }

    /**
     * The explicit serial name fixes the type name written by kotlinx.serialization, so it does
     * not follow the Kotlin package or class name.
     */
    @Serializable
    @SerialName("sk.aldatra.kit.provider.codelists.bills.domain.model.BillItem.Id")
    @JvmInline
    value class BillItemId(val value: String)

    /**
     * Lists each constructor property in declaration order; the derived formattedQuantity is left
     * out.
     */
    override fun toString(): String {
        return "BillItem(id=$id, name=$name, shortName=$shortName, billId=$billId, vatGroupIndex=$vatGroupIndex, vatGroupRate=$vatGroupRate, isVatGroupSecondaryPresent=$isVatGroupSecondaryPresent, measureUnit=$measureUnit, articleId=$articleId, createdAtUtc=$createdAtUtc, articleType=$articleType, isNetto=$isNetto, quantity=$quantity, discount=$discount, unitPriceInclVat=$unitPriceInclVat, totalSum=$totalSum, totalSumInclDisc=$totalSumInclDisc, reference=$reference, plu=$plu, ean=$ean, characteristic1=$characteristic1, characteristic2=$characteristic2, cancelledQuantity=$cancelledQuantity, parentId=$parentId, billOrder=$billOrder, printOrder=$printOrder, articleText1=$articleText1, serialNumber=$serialNumber, maxSaleQuantity=$maxSaleQuantity, allDiscounts=$allDiscounts, processedTotalSumInclDisc=$processedTotalSumInclDisc, notes=$notes)"
    }


    /**
     * Records one discount applied to this line together with the amount it contributed; target
     * tells whether the discount was set on the item itself or spread from the whole bill.
     */
    data class BillItemDiscount(
        val discount: Discount,
        val target: BillItemDiscountTarget,
        val value: Double,
    ) {
        enum class BillItemDiscountTarget {
            ITEM,
            BILL,
        }
    }

    /**
     * Defaults to disabled with no printer and no predefined notes list, so a line is not routed
     * for printing unless set explicitly.
     */
    data class PrintOrder(
        val enabled: Boolean = false,
        val printerId: PrinterId? = null,
        val predefinedNotesListId: TextBlockId? = null
    )

}
