/*
 * Supplies the SearchArticle object's serializer through a shared zero-argument function, using
 * internal library types that the suppression makes reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package sk.aldatra.kit.feature.sale.common.presentation

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.internal.ObjectSerializer

// Creates the serializer for the SearchArticle object when it is first needed.
class SearchArticleProvider(arity: Int) : Lambda<Any>(arity), Function0<Any> {

    override fun invoke(): Any {
        // Each call builds a new serializer, yet every one decodes to this same SearchArticle
        // object.
        return ObjectSerializer(
            "sk.aldatra.kit.feature.sale.common.presentation.SaleRoute.SearchArticle",
            SaleRoute.SearchArticle,
            arrayOf<Annotation>()
        )
    }

    companion object {
        @JvmField
        val instance: SearchArticleProvider = SearchArticleProvider(0)
    }
}
