/*
 * Supplies the OpenTabsMap object's serializer through a shared zero-argument function, using
 * internal library types that the suppression makes reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package sk.aldatra.kit.feature.sale.common.presentation

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.internal.ObjectSerializer

// Creates the serializer for the OpenTabsMap object when it is first needed.
class OpenTabsMapProvider(arity: Int) : Lambda<Any>(arity), Function0<Any> {

    override fun invoke(): Any {
        return ObjectSerializer(
            "sk.aldatra.kit.feature.sale.common.presentation.SaleRoute.OpenTabsMap",
            SaleRoute.OpenTabsMap,
            arrayOf<Annotation>()
        )
    }

    companion object {
        @JvmField
        val instance: OpenTabsMapProvider = OpenTabsMapProvider(0)
    }
}
