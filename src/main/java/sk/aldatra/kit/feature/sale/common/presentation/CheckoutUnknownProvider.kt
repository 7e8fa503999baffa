/*
 * Supplies the Unknown checkout result object's serializer through a shared zero-argument
 * function, relying on the suppression to use internal library types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package sk.aldatra.kit.feature.sale.common.presentation

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.internal.ObjectSerializer

// Creates the serializer for the CheckoutResult.Unknown object when it is first needed.
class CheckoutUnknownProvider(arity: Int) : Lambda<Any>(arity), Function0<Any> {

    override fun invoke(): Any {
        // The empty annotation array means the descriptor carries no class annotations.
        return ObjectSerializer(
            "sk.aldatra.kit.feature.sale.common.presentation.SaleRoute.CheckoutResult.Unknown",
            SaleRoute.CheckoutResult.Unknown,
            arrayOf<Annotation>()
        )
    }

    companion object {
        @JvmField
        val instance: CheckoutUnknownProvider = CheckoutUnknownProvider(0)
    }
}
