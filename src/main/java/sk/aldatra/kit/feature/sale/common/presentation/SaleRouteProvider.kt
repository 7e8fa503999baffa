/*
 * Supplies, through a shared zero-argument function, the serializer for the SaleRoute object
 * itself rather than for one of its nested objects.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package sk.aldatra.kit.feature.sale.common.presentation

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.internal.ObjectSerializer

// Creates the serializer for the SaleRoute object when it is first needed.
class SaleRouteProvider(arity: Int) : Lambda<Any>(arity), Function0<Any> {

    override fun invoke(): Any {
        // It encodes as an empty structure named by this string.
        return ObjectSerializer(
            "sk.aldatra.kit.feature.sale.common.presentation.SaleRoute",
            SaleRoute,
            arrayOf<Annotation>()
        )
    }

    companion object {
        @JvmField
        val instance: SaleRouteProvider = SaleRouteProvider(0)
    }
}
