/*
 * Supplies the serializer for the ErrorPrintingWillContinue checkout result object through one
 * shared zero-argument function. The suppression lets it use the library's internal
 * ObjectSerializer and Lambda types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package sk.aldatra.kit.feature.sale.common.presentation

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.internal.ObjectSerializer

// Creates the serializer for the CheckoutResult.ErrorPrintingWillContinue object when it is first needed.
class CheckoutErrorPrintingWillContinueProvider(arity: Int) : Lambda<Any>(arity), Function0<Any> {

    /**
     * Each call returns a new serializer, so callers that need a single serializer must keep the
     * one they get.
     */
    override fun invoke(): Any {
        return ObjectSerializer(
            "sk.aldatra.kit.feature.sale.common.presentation.SaleRoute.CheckoutResult.ErrorPrintingWillContinue",
            SaleRoute.CheckoutResult.ErrorPrintingWillContinue,
            arrayOf<Annotation>()
        )
    }

    companion object {
        @JvmField
        val instance: CheckoutErrorPrintingWillContinueProvider = CheckoutErrorPrintingWillContinueProvider(0)
    }
}
