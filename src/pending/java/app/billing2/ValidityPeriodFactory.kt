/*
 * A function object that builds a CustomerGroupGratisEntity, passing its five arguments through
 * unchanged in the order it receives them.
 */
package app.billing2

import pa.g_2

public object ValidityPeriodFactory : (Long, Int, g_2, g_2, Double) -> CustomerGroupGratisEntity {
    public override fun invoke(
        id: Long,
        group: Int,
        validFrom: g_2,
        validTo: g_2,
        discountPercentage: Double,
    ): CustomerGroupGratisEntity = CustomerGroupGratisEntity(id, group, validFrom, validTo, discountPercentage)
}
