/*
 * Builds an OrderTableEntity from eighteen column values by passing them straight into its
 * constructor in the same order.
 */
package app.billing2

import pa.g_2

/**
 * Because this object implements the 18-argument function type, it can be handed over wherever a
 * row factory of that exact shape is asked for.
 */
object BillOrderRowFunction : (

    String,  // id
    Int?,  // shopScopedOrderNumber
    Int,  // billScopedOrderNumber
    String?, // deviceId
    g_2, // momentInDay
    String?, // createdBy
    String?, // cancelledBy
    Double?, // cancelledReason
    String?, // cashierId
    List<Int>?, // failedPrinters

    Int, // preparationStatus
    String, // currencyCode
    String, // amount
    String, // amountRounded
    String, // amountRoundedHumanReadable
    Int?, // printStatus
    Int?, // printStatusSequence
    Long // createdAt
        ) -> OrderTableEntity {
        override fun invoke(
            id: String,
            shopScopedOrderNumber: Int?,
            billScopedOrderNumber: Int,
            deviceId: String?,
            momentInDay: g_2,
            createdBy: String?,
            cancelledBy: String?,
            cancelledReason: Double?,
            cashierId: String?,
            failedPrinters: List<Int>?,
            preparationStatus: Int,
            currencyCode: String,
            amount: String,
            amountRounded: String,
            amountRoundedHumanReadable: String,
            printStatus: Int?,
            printStatusSequence: Int?,
            createdAt: Long ): OrderTableEntity {
            // No value is converted or checked, so argument order is the only link to the
            // constructor. Swapping amount and amountRounded, both String, would still compile and
            // store each value in the other's field.
            return OrderTableEntity(
               id, shopScopedOrderNumber, billScopedOrderNumber, deviceId, momentInDay, createdBy,
                cancelledBy, cancelledReason, cashierId, failedPrinters, preparationStatus, currencyCode,
                amount, amountRounded, amountRoundedHumanReadable, printStatus, printStatusSequence,
                createdAt
            )
        }
    }
