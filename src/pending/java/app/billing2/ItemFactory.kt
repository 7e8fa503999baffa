/*
 * Builds a SelectBillsDesc from ten positional values. It unwraps BillId to its value and passes
 * every other argument unchanged into the field it is assigned to.
 */
package app.billing2

import app.bill.BillId
import app.bill.BillType
import app.money.Money

/**
 * Arguments are matched by their position in the function type. A caller that passes values in
 * another order gets them in different fields, with no error wherever the types coincide.
 */
object ItemFactory : (
    BillId, String?, String?, BillType, Money?, Long, Double?, Double?, Boolean, String?,
) -> SelectBillsDesc {
    override fun invoke(
        id: BillId,
        article: String?,
        name: String?,
        type: BillType,
        createdAtUtc: Money?,
        quantity2: Long,
        processedTotalSumInclDisc: Double?,
        printerId: Double?,
        measureUnitId: Boolean,
        paymentMethodId: String?,
    ): SelectBillsDesc {
        return SelectBillsDesc(
            id = id.value,
            name = article,
            measure_unit_id = name,
            type = type,
            quantity = createdAtUtc,
            inclusive_price = quantity2,
            processed_total_sum_incl_disc = processedTotalSumInclDisc,
            measure_unit_decimal_places = printerId,
            is_forbidden_cancellation = measureUnitId,
            reference = paymentMethodId
        )
    }
}
