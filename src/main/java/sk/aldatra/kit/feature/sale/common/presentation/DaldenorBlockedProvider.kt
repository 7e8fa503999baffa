@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package sk.aldatra.kit.feature.sale.common.presentation

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.internal.ObjectSerializer

// Creates the serializer for the DaldenorBlocked object when it is first needed.
class DaldenorBlockedProvider(arity: Int) : Lambda<Any>(arity), Function0<Any> {

    override fun invoke(): Any {
        // Every call builds a new serializer, while decoding always returns the same DaldenorBlocked
        // object.
        return ObjectSerializer(
            "sk.aldatra.kit.feature.sale.common.presentation.SaleRoute.DaldenorBlocked",
            SaleRoute.DaldenorBlocked,
            arrayOf<Annotation>()
        )
    }

    companion object {
        /**
         * Arity must stay 0 to match Function0.
         */
        @JvmField
        val instance: DaldenorBlockedProvider = DaldenorBlockedProvider(0)
    }
}
