@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package sk.aldatra.kit.feature.sale.common.presentation

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.internal.ObjectSerializer

// Creates the serializer for the IxviVexList object when it is first needed.
class IxviVexListProvider(arity: Int) : Lambda<Any>(arity), Function0<Any> {

    override fun invoke(): Any {
        // It encodes as an empty structure and decodes back to the same IxviVexList object;
        // no annotations are attached.
        return ObjectSerializer(
            "sk.aldatra.kit.feature.sale.common.presentation.SaleRoute.IxviVexList",
            SaleRoute.IxviVexList,
            arrayOf<Annotation>()
        )
    }

    companion object {
        /**
         * Arity 0 fits Function0.
         */
        @JvmField
        val instance: IxviVexListProvider = IxviVexListProvider(0)
    }
}
