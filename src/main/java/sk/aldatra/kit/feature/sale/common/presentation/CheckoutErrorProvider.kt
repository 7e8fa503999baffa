/*
 * Supplies the Error checkout result object's serializer through a shared zero-argument function,
 * using internal library types that the suppression makes reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package sk.aldatra.kit.feature.sale.common.presentation

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.internal.ObjectSerializer

// Creates the serializer for the CheckoutResult.Error object when it is first needed.
class CheckoutErrorProvider(arity: Int) : Lambda<Any>(arity), Function0<Any> {

    override fun invoke(): Any {
        // Decoding returns this Error object itself, and the string is its serial name in encoded
        // data.
        return ObjectSerializer(
            "sk.aldatra.kit.feature.sale.common.presentation.SaleRoute.CheckoutResult.Error",
            SaleRoute.CheckoutResult.Error,
            arrayOf<Annotation>()
        )
    }

    companion object {
        @JvmField
        val instance: CheckoutErrorProvider = CheckoutErrorProvider(0)
    }
}
