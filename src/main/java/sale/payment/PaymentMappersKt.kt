/*
 * Turns a list of payment types into picker data: options for the basic payment methods, cash
 * sub-price items, and the leftover non-basic types.
 */
package sale.payment

import checkout.model.PaymentOption
import checkout.model.SubPaymentItem
import payment2.PaymentType

fun List<PaymentType>.basicTypeItems(): ArrayList<PaymentOption> {
    val basicCodes = PaymentType.PaymentMethod.basicTypes
    val customs = filter { it.type in basicCodes }
    val customOptions = ArrayList<PaymentOption>(
        customs
            .map {
                PaymentOption.PaymentTypeOption(it)
            }
    )
    // One OtherPaymentOption is added when any type was filtered out, e.g. 5 types with 3 basic
    // gives 3 options plus Other.
    if (this.size > customOptions.size) {
        customOptions.add(
            element = PaymentOption.OtherPaymentOption
        )
    }
    return customOptions
}

fun List<PaymentType>.cashPriceItems(): ArrayList<SubPaymentItem> {
    val cashTypes = filter { it.type == PaymentType.PaymentMethod.CASH }
    // Only CASH types count; their sub-payment types without a value are skipped, and missing
    // names fall back to orEmpty.
    return cashTypes
        .flatMap { cashType ->
            cashType.subPaymentTypes
                .mapNotNull { price ->
                    SubPaymentItem(
                        name = price.name.orEmpty(),
                        value = price.value ?: return@mapNotNull null,
                        paymentType = cashType
                    )
                }
        }
        .let { ArrayList(it) }
}

fun List<PaymentType>.nonBasicTypes(): ArrayList<PaymentType> {
    return ArrayList(this.filter { it.type !in PaymentType.PaymentMethod.basicTypes })
}
